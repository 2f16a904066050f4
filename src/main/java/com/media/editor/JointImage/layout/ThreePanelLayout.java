package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the three-picture set.
 */
public class ThreePanelLayout extends JointImageLayoutConfig {
    public ThreePanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
