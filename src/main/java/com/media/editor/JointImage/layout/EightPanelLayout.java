package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the eight-picture set.
 */
public class EightPanelLayout extends JointImageLayoutConfig {
    public EightPanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
