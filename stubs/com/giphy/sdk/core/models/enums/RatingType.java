package com.giphy.sdk.core.models.enums;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): content ratings a search can be limited to.
 */
public enum RatingType {
    y, g, pg, pg13, r
}
