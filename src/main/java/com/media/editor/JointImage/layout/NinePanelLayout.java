package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

/**
 * A layout of the nine-picture set.
 */
public class NinePanelLayout extends JointImageLayoutConfig {
    public NinePanelLayout(int id, int iconRes, Cell... cells) {
        super(id, iconRes, cells);
    }
}
