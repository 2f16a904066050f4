package com.giphy.sdk.core.models;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the renditions of a media item.
 */
public class Images {
    private final Image original;
    private final Image downsizedMedium;

    public Images(Image original, Image downsizedMedium) {
        this.original = original;
        this.downsizedMedium = downsizedMedium;
    }

    public Image getOriginal() {
        return original;
    }

    public Image getDownsizedMedium() {
        return downsizedMedium;
    }
}
