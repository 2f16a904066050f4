/*
 * Options are only stored here; the SDK's picker applies them to its grid and theme.
 */
package com.giphy.sdk.ui;

import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): options of the GIF picker dialog.
 */
public class GPHSettings {
    private GridType gridType = GridType.waterfall;
    private GPHTheme theme = GPHTheme.Automatic;
    private int stickerColumnCount = 3;
    private boolean showConfirmationScreen;

    public void setGridType(GridType gridType) {
        this.gridType = gridType;
    }

    public void setTheme(GPHTheme theme) {
        this.theme = theme;
    }

    public void setStickerColumnCount(int stickerColumnCount) {
        this.stickerColumnCount = stickerColumnCount;
    }

    public void setShowConfirmationScreen(boolean showConfirmationScreen) {
        this.showConfirmationScreen = showConfirmationScreen;
    }
}
