package com.giphy.sdk.ui;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): supplies the placeholder drawn in a cell while its media loads.
 */
public interface GiphyLoadingProvider {
    Drawable getLoadingDrawable(int position);
}
