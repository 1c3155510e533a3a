/*
 * Static fields shared across screens; nothing here resets them, so each keeps its last assigned
 * value for as long as the process lives.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Settings the screens share: the app folder under external storage, the last saved image, the
 * share caption and the privacy page.
 */
public class AppConfig {
    public static String folderName = "PhotoWarp";
    public static String appName = "Photo Warp";
    public static String developerName = "Photo Warp Team";
    public static String privacyPolicyUrl = "file:///android_asset/privacy_policy.html";
    /**
     * Set by Main when it saves, read by Save.
     */
    public static Bitmap savedBitmap;
    public static String savedImagePath;

    /**
     * The context is ignored, and the result is always the platform's bold default, which SaveTest
     * compares against.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
