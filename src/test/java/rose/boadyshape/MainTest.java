/*
 * Drives the editor end to end under Robolectric: a helper feeds Option a 200 by 100 PNG through a
 * registered content URI, then builds Main from the intent Option started. The tests cover the
 * four warp modes and their highlighted buttons, restore and compare, the JPEG save with its media
 * broadcast, a failed save, the ad step that leads to Save, and where mergeBitmaps places pixels.
 * Option's static displayWidth and selectedBitmap carry state from helper to editor, so openEditor
 * must run before any Main is built.
 */
package rose.boadyshape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.List;

import unnamed.AppConfig;

/**
 * The editor: Option's picked photo opens Main, which warps it and saves it as a JPEG for Save.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Clicks the gallery button so Option starts its pick intent, then answers that intent with
     * resultCode and a URI whose stream is the encoded PNG.
     */
    private static Option optionWithPickedPhoto(int resultCode) {
        Option option = Robolectric.buildActivity(Option.class).setup().get();
        option.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(option).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(option.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(option).receiveResult(pick, resultCode, new Intent().setData(uri));
        return option;
    }

    private static Main openEditor() {
        Option option = optionWithPickedPhoto(Activity.RESULT_OK);
        // The 2:1 photo is scaled to the screen width, so on a 320 px screen it becomes 320 by
        // 160.
        assertEquals(Option.displayWidth, Option.selectedBitmap.getWidth());
        assertEquals(Option.displayWidth / 2, Option.selectedBitmap.getHeight());
        Intent intent = shadowOf(option).getNextStartedActivity();
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // Lets posted work, such as the ad stubs' callbacks, finish before the test touches the
        // editor.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Mode buttons show selection by background colour: the highlight colour for the active one,
     * transparent for the rest.
     */
    private static int background(Main main, int id) {
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void cancelledPickStaysOnOption() {
        Option option = optionWithPickedPhoto(Activity.RESULT_CANCELED);
        assertNull(shadowOf(option).getNextStartedActivity());
    }

    @Test
    public void modesWarpRestoreCompareAndBack() {
        Main main = openEditor();
        WarpView canvas = main.signature_canvas;
        int highlight = main.getResources().getColor(R.color.colorBack);
        assertEquals(highlight, background(main, R.id.lay_move));
        // Robolectric draws no frame; draw one as the screen does before a touch.
        main.captureView(main.fl_main);
        assertEquals(1f, canvas.scale, 0f);

        // Index of the x of grid point column 5, row 5. There are two floats per point and
        // gridWidth + 1 points per row, so a grid 40 wide gives 2 * (5 * 41 + 5) = 420.
        int p = 2 * (5 * (canvas.gridWidth + 1) + 5);
        float x = canvas.originalPoints[p];
        float y = canvas.originalPoints[p + 1];
        // The array order matches canvas.mode values 0 to 3, which the loop asserts after each
        // click.
        int[] modes = {R.id.lay_pull, R.id.lay_push, R.id.lay_move, R.id.lay_erase};
        float[] moved = new float[4];
        for (int mode = 0; mode < 4; mode++) {
            main.findViewById(modes[mode]).performClick();
            assertEquals(mode, canvas.mode);
            assertEquals(highlight, background(main, modes[mode]));
            assertEquals(Color.TRANSPARENT, background(main, modes[(mode + 1) % 4]));
            // A press 3 px right of the point, then a drag to 9 px right. The mesh is not restored
            // between modes, so each entry of moved is the point's total offset after that mode.
            touch(canvas, MotionEvent.ACTION_DOWN, x + 3, y);
            touch(canvas, MotionEvent.ACTION_MOVE, x + 9, y);
            moved[mode] = canvas.meshPoints[p] - x;
        }
        // Pull draws the point right toward the touch, push sends it back left, move drags it
        // right again and erase brings it nearer its rest position.
        assertTrue(moved[0] > 0);
        assertTrue(moved[1] < moved[0]);
        assertTrue(moved[2] > moved[1]);
        assertTrue(Math.abs(moved[3]) < Math.abs(moved[2]));
        main.findViewById(R.id.btn_restore).performClick();
        // Restore puts every mesh point back exactly on the original grid.
        assertArrayEquals(canvas.originalPoints, canvas.meshPoints, 0f);

        // Holding compare swaps the warped canvas for the unedited image; releasing hides the
        // image as INVISIBLE and shows the canvas again.
        touch(main.compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, main.image1.getVisibility());
        assertEquals(View.GONE, canvas.getVisibility());
        touch(main.compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.INVISIBLE, main.image1.getVisibility());
        assertEquals(View.VISIBLE, canvas.getVisibility());

        main.findViewById(R.id.back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void saveWritesAJpegAndOpensSave() throws Exception {
        Main main = openEditor();
        main.findViewById(R.id.save).performClick();
        File saved = new File(AppConfig.savedImagePath);
        // The name is Photo_, then eight date digits, an underscore and six time digits, and the
        // file sits in the app folder.
        assertTrue(saved.getName().matches("Photo_\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(AppConfig.folderName, saved.getParentFile().getName());
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data and not
            // some other format.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The saved bitmap has the width of the editor's frame layout, so it is captured from that
        // view.
        assertEquals(main.fl_main.getWidth(), AppConfig.savedBitmap.getWidth());
        List<Intent> broadcasts = shadowOf(main).getBroadcastIntents();
        // The latest broadcast carries the saved file's URI, so the new image is announced to the
        // system.
        assertEquals(Uri.fromFile(saved), broadcasts.get(broadcasts.size() - 1).getData());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Save.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedSaveStaysInTheEditor() throws Exception {
        Main main = openEditor();
        // A file where the folder should be, so the JPEG cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConfig.folderName).createNewFile());
        main.findViewById(R.id.save).performClick();
        // Two seconds of clock let any delayed step run, so the checks see the settled state and
        // not a pending one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proceedAfterAdOpensSaveOnlyForAWaitingSave() {
        Main main = openEditor();
        main.proceedAfterAd();
        assertFalse(main.isFinishing());

        main.isWaitingToSaveAd = true;
        main.interstitial_step = 1;
        main.proceedAfterAd();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());

        main.interstitial_step = 2;
        main.proceedAfterAd();
        assertEquals(Save.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isWaitingToSaveAd);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mergeBitmapsShrinksAWideOrTallOverlayToTheBackground() {
        // The overlay is wider than the background in the first case (1200 against 1000) and
        // taller in the second (1600 against 800). The result keeps the background's 1000 px
        // width, and the probed pixels fix where the shrunk overlay lands.
        Bitmap background = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.WHITE);
        Bitmap overlay = Bitmap.createBitmap(1200, 300, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.RED);
        Bitmap merged = new Main().mergeBitmaps(background, overlay);
        assertEquals(1000, merged.getWidth());
        assertEquals(Color.RED, merged.getPixel(500, 545));
        assertEquals(Color.WHITE, merged.getPixel(500, 535));
        assertEquals(Color.WHITE, merged.getPixel(995, 600));

        Bitmap tall = Bitmap.createBitmap(300, 1600, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        merged = new Main().mergeBitmaps(background, tall);
        assertEquals(Color.RED, merged.getPixel(900, 400));
        assertEquals(Color.WHITE, merged.getPixel(830, 400));
    }
}
