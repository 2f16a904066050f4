package com.giphy.sdk.ui.universallist;

import com.giphy.sdk.core.models.Media;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): one cell of the grid.
 */
public class SmartItemData {
    private final Media media;

    public SmartItemData(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }
}
