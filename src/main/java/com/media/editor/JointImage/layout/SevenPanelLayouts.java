/*
 * Builds eight seven-cell layout choices. Each spec gives six bottom-right corners to
 * LayoutTemplates.computeCells, which adds the final cell ending at (1, 1). The loop stores each
 * spec's id, icon resource and seven cells as a SevenPanelLayout. Ids 71 to 78 follow list order.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.layout.LayoutTemplates.LayoutSpec;
import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;

public class SevenPanelLayouts {
    public SevenPanelLayout[] layouts;

    public SevenPanelLayouts() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.33333f, 1.0f)), 71, R.drawable.ji_layout_7_1));
        // The first cell is tall, (0, 0, 0.33333, 0.66666). The fourth corner, (0.66666, 0.66666),
        // then takes (0.33333, 0.33333) under the second cell. The last cell starts at (0.66666,
        // 0.33333) and spans the lower two thirds of the right column.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 72, R.drawable.ji_layout_7_2));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.33333f), new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(1.0f, 0.66666f)), 73, R.drawable.ji_layout_7_3));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.33333f), new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(0.33333f, 0.66666f), new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 74, R.drawable.ji_layout_7_4));
        // A left column of three and a right column of four. Listing the left column first works
        // because each right-hand free corner, such as (0.5, 0.25) for (1, 0.5), sits on the line
        // x = 0.5. The half-open test leaves that line outside the left cells.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.33333f), new PlacementInfo(0.5f, 0.66666f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(1.0f, 0.25f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(1.0f, 0.75f)), 75, R.drawable.ji_layout_7_5));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.5f), new PlacementInfo(0.66666f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.25f, 1.0f), new PlacementInfo(0.5f, 1.0f), new PlacementInfo(0.75f, 1.0f)), 76, R.drawable.ji_layout_7_6));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.5f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 77, R.drawable.ji_layout_7_7));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.33333f, 0.75f), new PlacementInfo(0.66666f, 0.75f), new PlacementInfo(1.0f, 0.75f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 78, R.drawable.ji_layout_7_8));
        this.layouts = new SevenPanelLayout[arrayList.size()];
        for (int i = 0; i < this.layouts.length; i++) {
            LayoutSpec layoutSpec = (LayoutSpec) arrayList.get(i);
            // Each spec must yield seven cells; fewer corners throw
            // ArrayIndexOutOfBoundsException.
            this.layouts[i] = new SevenPanelLayout(layoutSpec.id, layoutSpec.iconRes, layoutSpec.cells[0], layoutSpec.cells[1], layoutSpec.cells[2], layoutSpec.cells[3], layoutSpec.cells[4], layoutSpec.cells[5], layoutSpec.cells[6]);
        }
    }
}
