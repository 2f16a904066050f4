package com.giphy.sdk.core.models.enums;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the kinds of media the service returns.
 */
public enum MediaType {
    gif, sticker, text, emoji, video
}
