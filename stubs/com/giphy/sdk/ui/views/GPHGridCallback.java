package com.giphy.sdk.ui.views;

import com.giphy.sdk.core.models.Media;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): told when a grid's content changed and when a cell was picked.
 */
public interface GPHGridCallback {
    void contentDidUpdate(int resultCount);

    void didSelectMedia(Media media);
}
