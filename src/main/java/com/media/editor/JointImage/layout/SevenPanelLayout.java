package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the seven-picture set.
 */
public class SevenPanelLayout extends JointImageLayoutConfig {
    public SevenPanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
