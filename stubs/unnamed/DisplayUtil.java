package unnamed;

import android.content.res.Resources;

/**
 * Stand-in for the boom menu library's unit helper, which no registry serves.
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
