package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the four-picture set.
 */
public class FourPanelLayout extends JointImageLayoutConfig {
    public FourPanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
