package com.giphy.sdk.ui;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the feeds of the GIF picker.
 */
public enum GPHContentType {
    gif, sticker, text, emoji, recents
}
