/*
 * Unit tests of WarpView's mesh rules, called directly with coordinates rather than touch events.
 * Attract, repel, drag and relax move nearby grid points by amounts that shrink with distance,
 * while points beyond the radius or on the border stay put. drawWarp fills a separate output
 * bitmap. Each case builds a fresh view because the rules change meshPoints in place.
 */
package rose.boadyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WarpView's rules on a 40 by 40 grid over a 400 px square: points 10 px apart, radius 20 px.
 */
@RunWith(RobolectricTestRunner.class)
public class WarpViewTest {

    private static WarpView warpView() {
        // Set before the view is built, since WarpView sizes its grid from this static width.
        Option.displayWidth = 240;
        WarpView view = new WarpView(RuntimeEnvironment.getApplication());
        view.setWarpBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        return view;
    }

    /**
     * Float index of the x of grid point (column, row).
     */
    private static int at(int column, int row) {
        // 41 points per row for 40 cells, and two floats per point: (20, 20) gives 2 * (20 * 41 +
        // 20) = 1680.
        return 2 * (row * 41 + column);
    }

    @Test
    public void rulesMovePointsByTheirFalloff() {
        WarpView view = warpView();
        view.attractPoints(205, 200);
        // The point at 200 lies 5 px from the touch at 205 and moves 0.1875 px toward it. The one
        // at 230 is 25 px off, past the 20 px radius, and does not move.
        assertEquals(200.1875f, view.meshPoints[at(20, 20)], 1e-4f);
        assertEquals(230f, view.meshPoints[at(23, 20)], 0f);

        view = warpView();
        view.repelPoints(205, 200);
        // Repel is the mirror case: the same point moves 0.1875 px away, to 199.8125.
        assertEquals(199.8125f, view.meshPoints[at(20, 20)], 1e-4f);

        view = warpView();
        view.dragMesh(200, 200);
        // The first drag call only records where the drag starts and moves nothing.
        assertEquals(200f, view.meshPoints[at(20, 20)], 0f);
        view.dragMesh(210, 200);
        // Dragging 10 px right moves the point under the new touch 2.5 px, to 212.5, and the one
        // 10 px behind it 1.25 px.
        assertEquals(212.5f, view.meshPoints[at(21, 20)], 1e-4f);
        assertEquals(201.25f, view.meshPoints[at(20, 20)], 1e-4f);

        view = warpView();
        view.meshPoints[at(20, 20)] = 203;
        view.meshPoints[at(22, 20)] = 213;
        // Relax pulls displaced points toward rest. The one at the touch, 3 px off, goes fully
        // back to 200. (22, 20), moved from 220 to 213 and 10 px from the touch, goes halfway, to
        // 216.5.
        view.relaxMesh(203, 200);
        assertEquals(200f, view.meshPoints[at(20, 20)], 1e-4f);
        assertEquals(216.5f, view.meshPoints[at(22, 20)], 1e-4f);
    }

    @Test
    public void transformationDrawsIntoTheWarpBitmap() {
        WarpView view = warpView();
        // A canvas with no bitmap is enough, because the warp is drawn into the view's own output
        // bitmap, separate from sourceBitmap and of the same 400 px width.
        view.drawWarp(new Canvas(), true);
        assertEquals(400, view.getWarpBitmap().getWidth());
        assertNotSame(view.sourceBitmap, view.getWarpBitmap());
    }

    @Test
    public void borderPointsStayFixed() {
        WarpView view = warpView();
        // Each rule is applied near both corners, 3 px from the edge, where the radius reaches the
        // border points.
        for (float p : new float[]{3, 397}) {
            view.attractPoints(p, p);
            view.repelPoints(p + 2, p);
            view.dragMesh(p, p);
            view.dragMesh(p + 5, p + 5);
        }
        for (int row = 0; row <= 40; row++) {
            for (int column = 0; column <= 40; column++) {
                if (row == 0 || column == 0 || row == 40 || column == 40) {
                    assertEquals(view.originalPoints[at(column, row)], view.meshPoints[at(column, row)], 0f);
                    assertEquals(view.originalPoints[at(column, row) + 1], view.meshPoints[at(column, row) + 1], 0f);
                }
            }
        }
        // The inner points next to the corners did move, so the unchanged border is not for lack
        // of any effect.
        assertNotEquals(view.originalPoints[at(1, 1)], view.meshPoints[at(1, 1)], 1e-4f);
        assertNotEquals(view.originalPoints[at(39, 39)], view.meshPoints[at(39, 39)], 1e-4f);
    }
}
