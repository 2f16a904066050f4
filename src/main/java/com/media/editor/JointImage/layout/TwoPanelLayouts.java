/*
 * Builds six two-cell layouts, each from a single split corner. They are stored in the inherited
 * layouts field as TwoPanelLayout objects with ids 21 to 26.
 */
package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;
import com.media.editor.R;
import com.media.editor.view.PlacementInfo;

public class TwoPanelLayouts extends LayoutTemplates {
    public TwoPanelLayouts() {
        // For (0.5, 1), the second cell starts at the first cell's top-right corner (0.5, 0),
        // giving (0.5, 0, 1, 1).
        Cell[] verticalHalves = LayoutTemplates.computeCells(new PlacementInfo(0.5f, 1.0f));
        Cell[] horizontalHalves = LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.5f));
        Cell[] topTwoThirds = LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.66666f));
        Cell[] topThird = LayoutTemplates.computeCells(new PlacementInfo(1.0f, 0.33333f));
        Cell[] leftThird = LayoutTemplates.computeCells(new PlacementInfo(0.33333f, 1.0f));
        Cell[] leftTwoThirds = LayoutTemplates.computeCells(new PlacementInfo(0.66666f, 1.0f));
        // The runtime array type is TwoPanelLayout[], so storing any other JointImageLayoutConfig
        // into layouts throws ArrayStoreException.
        this.layouts = new TwoPanelLayout[]{new TwoPanelLayout(21, R.drawable.ji_layout_2_1, verticalHalves[0], verticalHalves[1]), new TwoPanelLayout(22, R.drawable.ji_layout_2_2, horizontalHalves[0], horizontalHalves[1]), new TwoPanelLayout(23, R.drawable.ji_layout_2_3, topTwoThirds[0], topTwoThirds[1]), new TwoPanelLayout(24, R.drawable.ji_layout_2_4, topThird[0], topThird[1]), new TwoPanelLayout(25, R.drawable.ji_layout_2_5, leftThird[0], leftThird[1]), new TwoPanelLayout(26, R.drawable.ji_layout_2_6, leftTwoThirds[0], leftTwoThirds[1])};
    }
}
