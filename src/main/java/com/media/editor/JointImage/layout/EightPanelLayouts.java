/*
 * Builds the eight-cell layout choices once, in the constructor. Each of the eight specs passes
 * seven bottom-right corners to LayoutTemplates.computeCells, which appends (1, 1) and derives the
 * cell rectangles in argument order. The loop then copies each spec's id, icon resource and eight
 * cells into an EightPanelLayout. Ids run 81 to 88 in list order.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.layout.LayoutTemplates.LayoutSpec;
import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;

public class EightPanelLayouts {
    /**
     * Filled by the constructor with one entry per spec, in the order the specs were added.
     */
    public EightPanelLayout[] layouts;

    public EightPanelLayouts() {
        ArrayList arrayList = new ArrayList();
        // Two columns by four rows. The third corner, (0.5, 0.5), takes the free corner (0, 0.25)
        // under the first cell, giving the cell (0, 0.25, 0.5, 0.5).
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.25f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(0.5f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.5f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.5f, 1.0f)), 81, R.drawable.ji_layout_8_1));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.25f, 0.5f), new PlacementInfo(0.5f, 0.5f), new PlacementInfo(0.75f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 82, R.drawable.ji_layout_8_2));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.25f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(0.33333f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.66666f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.33333f, 1.0f)), 83, R.drawable.ji_layout_8_3));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.25f, 0.5f), new PlacementInfo(0.75f, 0.5f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.25f, 0.75f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 84, R.drawable.ji_layout_8_4));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.25f), new PlacementInfo(0.75f, 0.25f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(0.5f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.5f, 1.0f)), 85, R.drawable.ji_layout_8_5));
        // The top row is split at 0.3 and 0.6 and the middle row in thirds. For the fifth cell,
        // (0.3, 0.25) lies inside the fourth cell and is skipped. The corners (0.33333, 0.25) and
        // (0.6, 0.25) tie on top, so the smaller x wins, giving (0.33333, 0.25, 0.66666, 0.5).
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.3f, 0.25f), new PlacementInfo(0.6f, 0.25f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(0.33333f, 0.5f), new PlacementInfo(0.66666f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.5f, 1.0f)), 86, R.drawable.ji_layout_8_6));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.25f), new PlacementInfo(0.75f, 0.25f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(0.5f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 87, R.drawable.ji_layout_8_7));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.25f, 0.5f), new PlacementInfo(0.5f, 0.5f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.5f, 0.75f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 88, R.drawable.ji_layout_8_8));
        // Sized from the list, so a new spec needs no other change here as long as it passes seven
        // corners.
        this.layouts = new EightPanelLayout[arrayList.size()];
        for (int i = 0; i < this.layouts.length; i++) {
            LayoutSpec layoutSpec = (LayoutSpec) arrayList.get(i);
            // Each spec must yield at least eight cells. Fewer corners throw
            // ArrayIndexOutOfBoundsException here, and any extra cells are dropped.
            this.layouts[i] = new EightPanelLayout(layoutSpec.id, layoutSpec.iconRes, layoutSpec.cells[0], layoutSpec.cells[1], layoutSpec.cells[2], layoutSpec.cells[3], layoutSpec.cells[4], layoutSpec.cells[5], layoutSpec.cells[6], layoutSpec.cells[7]);
        }
    }
}
