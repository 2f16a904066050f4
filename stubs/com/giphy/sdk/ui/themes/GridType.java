package com.giphy.sdk.ui.themes;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the layout of the GIF picker's grid.
 */
public enum GridType {
    waterfall, carousel
}
