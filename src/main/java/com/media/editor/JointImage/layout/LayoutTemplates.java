/*
 * Turns an ordered list of bottom-right corners in unit coordinates into Cell rectangles that tile
 * a square. LayoutSpec bundles each result with an id and an icon resource for the per-count
 * layout classes. Cells are placed in argument order, each checked against those already placed,
 * so point order decides every top-left corner.
 */
package com.media.editor.JointImage.layout;

import android.graphics.RectF;

import com.media.editor.JointImage.Cell;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;
import java.util.List;

public class LayoutTemplates {
    public JointImageLayoutConfig[] layouts;

    /**
     * Package-private fields are read directly by the per-count layout classes in this package.
     */
    public static class LayoutSpec {
        Cell[] cells;
        int iconRes;
        int id;

        /**
         * Arguments come in the order cells, id, iconRes, unlike the layout constructors, which
         * take id and iconRes first.
         */
        public LayoutSpec(Cell[] cells, int id, int iconRes) {
            this.cells = cells;
            this.iconRes = iconRes;
            this.id = id;
        }
    }

    /**
     * Rectangles are half-open: a point on a right or bottom edge counts as outside. This lets a
     * corner on a neighbour's edge still count as free.
     */
    private static boolean containsPoint(List<RectF> list, float x, float y) {
        for (RectF rectF : list) {
            if (x >= rectF.left && y >= rectF.top && x < rectF.right && y < rectF.bottom) {
                return true;
            }
        }
        return false;
    }

    // Each point is the bottom-right corner of one cell; a last cell ending at (1, 1) is added.
    // A cell's top-left corner is the topmost, then leftmost, free corner of the cells placed before it, or (0, 0).
    public static Cell[] computeCells(PlacementInfo... points) {
        PlacementInfo[] allPoints = new PlacementInfo[(points.length + 1)];
        System.arraycopy(points, 0, allPoints, 0, points.length);
        // With no arguments, the result is one cell from (0, 0) to (1, 1).
        allPoints[points.length] = new PlacementInfo(1.0f, 1.0f);
        Cell[] cells = new Cell[allPoints.length];
        ArrayList<RectF> arrayList = new ArrayList<>();
        for (int i = 0; i < allPoints.length; i++) {
            float right = allPoints[i].x;
            float bottom = allPoints[i].y;
            float left = 0.0f;
            float top = 0.0f;
            boolean found = false;
            for (RectF rectF : arrayList) {
                // The strict comparisons keep a corner left of and above the new cell's own
                // corner. For example, with the placed cell (0, 0, 0.5, 1) and target (1, 1), the
                // corner (0.5, 0) passes and yields (0.5, 0, 1, 1).
                if (rectF.right < right && rectF.top < bottom && !containsPoint(arrayList, rectF.right, rectF.top)) {
                    if (found) {
                        float candidateTop = rectF.top;
                        if (candidateTop < top || (candidateTop == top && rectF.right < left)) {
                            left = rectF.right;
                            top = rectF.top;
                            found = true;
                        }
                    } else {
                        left = rectF.right;
                        top = rectF.top;
                        found = true;
                    }
                }
                // A placed cell's bottom-left corner lets a new row start under it. For example,
                // (0, 0.5) under (0, 0, 1, 0.5) yields (0, 0.5, 1, 1).
                if (rectF.left < right && rectF.bottom < bottom && !containsPoint(arrayList, rectF.left, rectF.bottom)) {
                    if (found) {
                        float candidateTop = rectF.bottom;
                        if (candidateTop < top || (candidateTop == top && rectF.left < left)) {
                            left = rectF.left;
                            top = rectF.bottom;
                            found = true;
                        }
                    } else {
                        left = rectF.left;
                        top = rectF.bottom;
                        found = true;
                    }
                }
            }
            cells[i] = new Cell(left, top, right, bottom);
            // Recorded only after its own search, so every later cell sees it as placed.
            arrayList.add(new RectF(left, top, right, bottom));
        }
        return cells;
    }
}
