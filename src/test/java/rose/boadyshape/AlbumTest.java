/*
 * Robolectric tests that seed files under external storage and check which ones Album lists. They
 * also check that a tapped cell opens a dialog, that the native ad container fills once the main
 * looper runs, and that back returns to Option in a cleared task. Album.imagePaths is static and
 * shared between tests, so the scan test clears it before its own scan.
 */
package rose.boadyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import unnamed.AppConfig;

/**
 * The album: the saved images of the app folder in a grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Writes size zero bytes; the files are not real images, and only their names and sizes matter
     * to the scan.
     */
    private static String write(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getPath();
    }

    @Test
    public void gridListsTheSavedImagesAndOpensOne() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        dir.mkdirs();
        // Only the two JPEG names over the size limit should be listed; b.png is too small at 100
        // bytes and c.txt has no image extension.
        String jpg = write(dir, "a.jpg", 2000);
        String jpeg = write(dir, "d.jpeg", 2000);
        write(dir, "b.png", 100);
        write(dir, "c.txt", 2000);

        // A second launch is built on purpose: the count of 2 below shows that launching Album
        // again does not leave the static list with duplicates.
        Robolectric.buildActivity(Album.class).setup();
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        assertEquals(2, album.gridView.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList(jpg, jpeg)), new HashSet<>(Album.imagePaths));

        album.gridView.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.iv_image) instanceof ImageView);

        // Runs callbacks posted on the main looper, such as the ad stub's load report, before the
        // ad container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) album.findViewById(R.id.native_ad_container)).getChildCount());

        album.findViewById(R.id.fback).performClick();
        Intent home = shadowOf(album).getNextStartedActivity();
        assertEquals(Option.class.getName(), home.getComponent().getClassName());
        // Both flags together mean going home clears the task instead of stacking Option over
        // Album.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void scanImagesKeepsLargeFilesWhosePathNamesAnImageType() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "scan");
        dir.mkdirs();
        // Kept: a.jpg.bak, whose path contains .jpg without ending in it, and b.png at 1025 bytes.
        // Dropped: c.png at exactly 1024 bytes, so the limit is strictly more than 1024; d.JPG,
        // since the match is case-sensitive; and sub/e.jpg, since subfolders are not entered.
        String copy = write(dir, "a.jpg.bak", 2000);
        String justOver = write(dir, "b.png", 1025);
        write(dir, "c.png", 1024);
        write(dir, "d.JPG", 2000);
        new File(dir, "sub").mkdirs();
        write(new File(dir, "sub"), "e.jpg", 2000);

        Album album = Robolectric.buildActivity(Album.class).setup().get();
        // scanImages appends to the static list, so the list is emptied first to compare only this
        // folder's results.
        Album.imagePaths.clear();
        album.scanImages(dir);
        assertEquals(new HashSet<>(Arrays.asList(copy, justOver)), new HashSet<>(Album.imagePaths));
        // A folder that does not exist adds nothing and throws nothing.
        album.scanImages(new File(dir, "missing"));
        assertEquals(2, Album.imagePaths.size());
    }
}
