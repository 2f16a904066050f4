/*
 * Builds eight six-cell layout choices. Each spec passes five bottom-right corners to
 * LayoutTemplates.computeCells, which appends (1, 1) and fixes each top-left corner from the cells
 * already placed. The loop wraps the id, icon resource and six cells in a SixPanelLayout, with ids
 * 61 to 68 in list order.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.layout.LayoutTemplates.LayoutSpec;
import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;

public class SixPanelLayouts {
    /**
     * Starts null and is replaced by the constructor.
     */
    public SixPanelLayout[] layouts = null;

    public SixPanelLayouts() {
        ArrayList arrayList = new ArrayList();
        // Two rows of three.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.5f), new PlacementInfo(0.66666f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 61, R.drawable.ji_layout_6_1));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.5f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.5f, 1.0f)), 62, R.drawable.ji_layout_6_2));
        // A large square at the top left. The corner (0.66666, 0.66666) comes first. Then (1,
        // 0.33333) and (1, 0.66666) stack beside it, starting from (0.66666, 0) and (0.66666,
        // 0.33333). The bottom row starts at (0, 0.66666).
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 63, R.drawable.ji_layout_6_3));
        // Three cells across the top and a left column below them. The last cell takes (0.33333,
        // 0.33333) and fills the lower-right block.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.33333f), new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.33333f, 1.0f)), 64, R.drawable.ji_layout_6_4));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.66666f, 0.5f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 65, R.drawable.ji_layout_6_5));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.5f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.33333f, 1.0f)), 66, R.drawable.ji_layout_6_6));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 67, R.drawable.ji_layout_6_7));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.66666f, 1.0f)), 68, R.drawable.ji_layout_6_8));
        this.layouts = new SixPanelLayout[arrayList.size()];
        for (int i = 0; i < this.layouts.length; i++) {
            LayoutSpec layoutSpec = (LayoutSpec) arrayList.get(i);
            // Needs six cells per spec; fewer corners throw ArrayIndexOutOfBoundsException.
            this.layouts[i] = new SixPanelLayout(layoutSpec.id, layoutSpec.iconRes, layoutSpec.cells[0], layoutSpec.cells[1], layoutSpec.cells[2], layoutSpec.cells[3], layoutSpec.cells[4], layoutSpec.cells[5]);
        }
    }
}
