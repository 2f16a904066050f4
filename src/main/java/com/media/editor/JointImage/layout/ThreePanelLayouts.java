/*
 * Builds eight three-cell layout choices from two bottom-right corners each, with (1, 1) implied.
 * They are stored as ThreePanelLayout objects with ids 31 to 38.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

import java.util.ArrayList;

public class ThreePanelLayouts extends LayoutTemplates {
    /**
     * Declared here with the element type ThreePanelLayout, so it hides the inherited
     * LayoutTemplates.layouts. The constructor fills only this field.
     */
    public ThreePanelLayout[] layouts;

    public ThreePanelLayouts() {
        // LayoutSpec resolves without an import because it is a member of the superclass.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.3333f, 1.0f), new PlacementInfo(0.66666f, 1.0f)), 31, R.drawable.ji_layout_3_1));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.33333f), new PlacementInfo(1.0f, 0.66666f)), 32, R.drawable.ji_layout_3_2));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.5f), new PlacementInfo(0.5f, 1.0f)), 33, R.drawable.ji_layout_3_3));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.5f), new PlacementInfo(1.0f, 0.5f)), 34, R.drawable.ji_layout_3_4));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.5f), new PlacementInfo(0.5f, 1.0f)), 35, R.drawable.ji_layout_3_5));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 1.0f), new PlacementInfo(1.0f, 0.5f)), 36, R.drawable.ji_layout_3_6));
        // A left half plus a right column split at one third. For (1, 1), the corner (0.5, 0) lies
        // in the second cell and is skipped, so the cell starts at (0.5, 0.33333).
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 1.0f), new PlacementInfo(1.0f, 0.33333f)), 37, R.drawable.ji_layout_3_7));
        arrayList.add(new LayoutSpec(LayoutTemplates.computeCells(new PlacementInfo(0.5f, 0.66666f), new PlacementInfo(1.0f, 0.66666f)), 38, R.drawable.ji_layout_3_8));
        this.layouts = new ThreePanelLayout[arrayList.size()];
        for (int i = 0; i < this.layouts.length; i++) {
            LayoutSpec layoutSpec = (LayoutSpec) arrayList.get(i);
            this.layouts[i] = new ThreePanelLayout(layoutSpec.id, layoutSpec.iconRes, layoutSpec.cells[0], layoutSpec.cells[1], layoutSpec.cells[2]);
        }
    }
}
