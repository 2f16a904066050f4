/*
 * Builds eight four-cell layout choices, each from three bottom-right corners plus the implied (1,
 * 1). They are stored as FourPanelLayout objects with ids 41 to 48 in list order.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.layout.LayoutTemplates.LayoutSpec;
import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;

public class FourPanelLayouts {
    public FourPanelLayout[] layouts = null;

    public FourPanelLayouts() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.5f, 1.0f)), 41, R.drawable.ji_layout_4_1));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.5f), new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.66666f, 1.0f)), 42, R.drawable.ji_layout_4_2));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.33333f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.5f, 1.0f)), 43, R.drawable.ji_layout_4_3));
        // A left half and a right column in thirds. After the left cell (0, 0, 0.5, 1), the
        // corners (0.5, 0), then (0.5, 0.33333), then (0.5, 0.66666) start the right-hand cells.
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 1.0f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f)), 44, R.drawable.ji_layout_4_4));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.33333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 45, R.drawable.ji_layout_4_5));
        // Three top cells, then one bottom strip. For (1, 1), the free corners (0, 0.33333) and
        // (0.33333, 0.33333) tie on top, so the smaller left gives (0, 0.33333, 1, 1).
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.33333f), new PlacementInfo(0.66666f, 0.33333f), new PlacementInfo(1.0f, 0.33333f)), 46, R.drawable.ji_layout_4_6));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 0.66666f), new PlacementInfo(1.0f, 0.66666f), new PlacementInfo(0.66666f, 1.0f)), 47, R.drawable.ji_layout_4_7));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 0.33333f), new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(0.33333f, 1.0f)), 48, R.drawable.ji_layout_4_8));
        this.layouts = new FourPanelLayout[arrayList.size()];
        for (int i = 0; i < this.layouts.length; i++) {
            LayoutSpec layoutSpec = (LayoutSpec) arrayList.get(i);
            // Each spec must produce at least four cells, or this index access throws
            // ArrayIndexOutOfBoundsException.
            this.layouts[i] = new FourPanelLayout(layoutSpec.id, layoutSpec.iconRes, layoutSpec.cells[0], layoutSpec.cells[1], layoutSpec.cells[2], layoutSpec.cells[3]);
        }
    }
}
