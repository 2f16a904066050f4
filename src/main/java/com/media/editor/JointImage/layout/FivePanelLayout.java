package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the five-picture set.
 */
public class FivePanelLayout extends JointImageLayoutConfig {
    public FivePanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
