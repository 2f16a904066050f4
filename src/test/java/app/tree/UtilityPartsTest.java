/*
 * Checks three helpers against values worked out by hand: TreeQuery on a four-node string tree,
 * the bounding box of an OrientedRect at 0 and 90 degrees, and the bitmap size WavePainter returns
 * for full and for empty sample data. No state is shared between the tests.
 */
package app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import app.layout.OrientedRect;
import app.wave.draw.WavePainter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tree queries, oriented rectangles and waveform painting as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class UtilityPartsTest {

    /**
     * Turns nodes into their values, keeping their order, so the walk orders compare with plain
     * string lists.
     */
    private static List<String> values(List<TreeNode<String>> nodes) {
        List<String> out = new ArrayList<>();
        for (TreeNode<String> n : nodes) {
            out.add(n.getValue());
        }
        return out;
    }

    @Test
    public void treeQueriesWalkCountAndFindTheLongestPath() {
        // Shape: r has children a, then b, and a has child c; so pre-order is r, a, c, b and
        // post-order is c, a, b, r.
        TreeNode<String> root = new TreeNode<>("r");
        TreeNode<String> a = new TreeNode<>("a");
        TreeNode<String> b = new TreeNode<>("b");
        TreeNode<String> c = new TreeNode<>("c");
        root.addChild(a);
        root.addChild(b);
        a.addChild(c);
        TreeQuery<String> query = new TreeQuery<>(root);
        assertEquals(4, query.countNodes());
        assertEquals(List.of("r", "a", "c", "b"), values(query.getPreOrderNodes()));
        assertEquals(List.of("c", "a", "b", "r"), values(query.getPostOrderNodes()));
        // r, a, c is the deepest root-to-leaf path; the two leaf paths, r-a-c and r-b, make
        // getAllPaths return 2.
        assertEquals(List.of("r", "a", "c"), values(query.getLongestPath()));
        assertEquals(2, query.getAllPaths().size());
        assertTrue(query.containsValue("c"));
        assertFalse(query.containsValue("x"));
    }

    @Test
    public void rotatedRectangleIsBoundedByItsCorners() {
        // A 20 by 10 box centred on (50, 50): half-sizes 10 and 5 give 40, 45, 60, 55; at 90
        // degrees width and height swap to give 45, 40, 55, 60.
        OrientedRect flat = new OrientedRect(new Point(50, 50), new Size(20, 10), 1, 1, 0);
        assertEquals(new Rect(40, 45, 60, 55), flat.getBoundingRect());
        OrientedRect turned = new OrientedRect(new Point(50, 50), new Size(20, 10), 1, 1, 90);
        assertEquals(new Rect(45, 40, 55, 60), turned.getBoundingRect());
    }

    @Test
    public void waveIsPaintedIntoABitmapNoWiderThanItsData() {
        WavePainter painter = new WavePainter(0);
        byte[] wave = new byte[200];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (byte) (i % 2 == 0 ? 200 : 40);
        }
        Bitmap drawn = painter.drawWave(new Canvas(), wave, new RectF(0, 0, 400, 100), 2);
        // 200 samples drawn into a 400-wide target give a bitmap 200 wide, while the height keeps
        // the target's 100.
        assertEquals(200, drawn.getWidth());
        assertEquals(100, drawn.getHeight());
        Bitmap empty = painter.drawWave(new Canvas(), new byte[0], new RectF(0, 0, 400, 100), 2);
        assertEquals(400, empty.getWidth());
    }
}
