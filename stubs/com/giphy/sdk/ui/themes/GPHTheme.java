package com.giphy.sdk.ui.themes;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the colour theme of the GIF picker.
 */
public enum GPHTheme {
    Automatic, Light, Dark
}
