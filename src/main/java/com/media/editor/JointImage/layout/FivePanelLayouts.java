/*
 * Builds eight five-cell layout choices. Each spec gives four bottom-right corners to
 * LayoutTemplates.computeCells, which adds the final cell ending at (1, 1). The loop wraps each
 * spec's id, icon resource and five cells in a FivePanelLayout, with ids 51 to 58 in list order.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.layout.LayoutTemplates.LayoutSpec;
import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;

public class FivePanelLayouts {
    public FivePanelLayout[] layouts = null;

    public FivePanelLayouts() {
        ArrayList arrayList = new ArrayList();
        // A left column of two cells and a right column of three. The last cell, (1, 1), starts at
        // (0.5, 0.66666), the bottom-left corner of the third cell.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.66666f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.5f, 1.0f)), 51, R.drawable.ji_layout_5_1));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 52, R.drawable.ji_layout_5_2));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.33333f, 1.0f)), 53, R.drawable.ji_layout_5_3));
        // Corner order matters here. The third corner, (0.66666, 1), picks (0.33333, 0), the
        // top-right of the first cell, so that cell spans the full height as a middle column.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f), new PlacementInfo(1.0f, 0.33333f)), 54, R.drawable.ji_layout_5_4));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.5f, 1.0f)), 55, R.drawable.ji_layout_5_5));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.5f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f), new PlacementInfo(1.0f, 0.5f)), 56, R.drawable.ji_layout_5_6));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 0.66666f)), 57, R.drawable.ji_layout_5_7));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.66666f, 1.0f)), 58, R.drawable.ji_layout_5_8));
        this.layouts = new FivePanelLayout[arrayList.size()];
        for (int i = 0; i < this.layouts.length; i++) {
            LayoutSpec layoutSpec = (LayoutSpec) arrayList.get(i);
            // Reads cells 0 to 4, so a spec with fewer than four corners throws
            // ArrayIndexOutOfBoundsException.
            this.layouts[i] = new FivePanelLayout(layoutSpec.id, layoutSpec.iconRes, layoutSpec.cells[0], layoutSpec.cells[1], layoutSpec.cells[2], layoutSpec.cells[3], layoutSpec.cells[4]);
        }
    }
}
