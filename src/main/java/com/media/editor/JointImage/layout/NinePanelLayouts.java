/*
 * Builds eight nine-cell layout choices. Each spec hands eight bottom-right corners to
 * LayoutTemplates.computeCells, which appends (1, 1) and places the cells in argument order. The
 * loop then copies the id, icon resource and nine cells into a NinePanelLayout. Ids 91 to 98
 * follow list order, and the array length follows the list size.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.layout.LayoutTemplates.LayoutSpec;
import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;

public class NinePanelLayouts {
    /**
     * One NinePanelLayout per spec, in insertion order.
     */
    public NinePanelLayout[] layouts;

    public NinePanelLayouts() {
        ArrayList arrayList = new ArrayList();
        // A three-by-three grid whose column and row lines sit at 0.3333 and 0.66666.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.3333f, 0.3333f), new PlacementInfo(0.66666f, 0.3333f), new PlacementInfo(1.0f, 0.3333f), new PlacementInfo(0.3333f, 0.66666f), new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.3333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 91, R.drawable.ji_layout_9_1));
        // Rows and columns sized 0.25, 0.5 and 0.25. The middle cell, (0.75, 0.75), takes (0.25,
        // 0.25), the free bottom-left corner of the second cell, and so becomes 0.5 by 0.5.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.25f, 0.25f), new PlacementInfo(0.75f, 0.25f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(0.25f, 0.75f), new PlacementInfo(0.75f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 92, R.drawable.ji_layout_9_2));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.25f), new PlacementInfo(0.75f, 0.25f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.25f, 0.66666f), new PlacementInfo(0.75f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 93, R.drawable.ji_layout_9_3));
        // A full-width top row comes first. The second corner, (0.25, 0.66666), cannot use (1, 0)
        // because 1 is not left of 0.25, so it starts at (0, 0.33333).
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.25f, 0.66666f), new PlacementInfo(0.5f, 0.66666f), new PlacementInfo(0.75f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 94, R.drawable.ji_layout_9_4));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.25f, 0.33333f), new PlacementInfo(0.5f, 0.33333f), new PlacementInfo(0.75f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 95, R.drawable.ji_layout_9_5));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.5f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.33333f, 0.75f), new PlacementInfo(0.66666f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 96, R.drawable.ji_layout_9_6));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.25f, 0.33333f), new PlacementInfo(0.25f, 0.66666f), new PlacementInfo(0.75f, 0.66666f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 97, R.drawable.ji_layout_9_7));
        // The top row is split in halves, the middle row in thirds and the bottom row in quarters.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.333f, 0.66666f), new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 98, R.drawable.ji_layout_9_8));
        this.layouts = new NinePanelLayout[arrayList.size()];
        for (int i = 0; i < this.layouts.length; i++) {
            LayoutSpec layoutSpec = (LayoutSpec) arrayList.get(i);
            // Reads cells 0 to 8, so each spec needs eight corners; fewer throw
            // ArrayIndexOutOfBoundsException.
            this.layouts[i] = new NinePanelLayout(layoutSpec.id, layoutSpec.iconRes, layoutSpec.cells[0], layoutSpec.cells[1], layoutSpec.cells[2], layoutSpec.cells[3], layoutSpec.cells[4], layoutSpec.cells[5], layoutSpec.cells[6], layoutSpec.cells[7], layoutSpec.cells[8]);
        }
    }
}
