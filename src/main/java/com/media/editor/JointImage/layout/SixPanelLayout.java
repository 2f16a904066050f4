package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the six-picture set.
 */
public class SixPanelLayout extends JointImageLayoutConfig {
    public SixPanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
