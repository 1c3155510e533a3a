/*
 * Robolectric tests for Save. A helper puts an empty JPEG-named file in the app folder and fills
 * AppConfig.savedImagePath and savedBitmap, which must be set before the activity is built. One
 * test shares through the boom menu and checks the share intent; the other follows my creation to
 * Album.
 */
package rose.boadyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.nightonke.boommenu.BoomMenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppConfig;

/**
 * The result screen: sharing the saved image, and "my creation" leading to Album.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    private static Save openSave() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        dir.mkdirs();
        File saved = new File(dir, "Photo_20261215_120000.jpeg");
        saved.createNewFile();
        AppConfig.savedImagePath = saved.getPath();
        AppConfig.savedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(Save.class).setup().get();
    }

    @Test
    public void shareSendsToAnInstalledAppAndToastsForAMissingOne() throws Exception {
        Save save = openSave();
        assertEquals(AppConfig.savedImagePath, save.ic_path.getText().toString());
        assertEquals(AppConfig.getTypeface(save), save.ic_path.getTypeface());
        // Back is swallowed on this screen: the activity does not finish.
        save.onBackPressed();
        assertFalse(save.isFinishing());

        // With this switch on, Robolectric's startActivity throws when no activity matches the
        // intent. Only apps given a ResolveInfo, here WhatsApp's share screen, count as installed.
        shadowOf(save.getApplication()).checkActivities(true);
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Share";
        shadowOf(save.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.whatsapp"), whatsapp);
        BoomMenuButton menu = save.findViewById(R.id.bmb2);
        assertEquals(5, menu.getChildCount());

        // The menu has five buttons; child 1 is the WhatsApp one and child 0 the Instagram one.
        menu.getChildAt(1).performClick();
        Intent sent = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(AppConfig.appName + " Developed By : " + AppConfig.developerName, sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's provider authority, not as a file
        // path, and keeps the file name at the end.
        assertEquals("content://rose.boadyshape.provider/saved/Photo_20261215_120000.jpeg", stream.toString());

        menu.getChildAt(0).performClick();
        // No ResolveInfo was added for Instagram, so this share falls back to a toast with this
        // exact text.
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationOpensAlbumInAClearedTask() throws Exception {
        Save save = openSave();
        save.findViewById(R.id.cration).performClick();
        // Album opens only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(save).getNextStartedActivity();
        assertEquals(Album.class.getName(), album.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, album.getFlags());
        assertTrue(save.isFinishing());
    }
}
