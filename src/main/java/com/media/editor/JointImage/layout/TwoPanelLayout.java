package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the two-picture set.
 */
public class TwoPanelLayout extends JointImageLayoutConfig {
    public TwoPanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
