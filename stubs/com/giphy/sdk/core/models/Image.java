package com.giphy.sdk.core.models;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): one rendition of a media item: its GIF and MP4 addresses and size.
 */
public class Image {
    private final String gifUrl;
    private final String mp4Url;
    private final int width;
    private final int height;
    private final String mediaId;

    public Image(String mediaId, String gifUrl, String mp4Url, int width, int height) {
        this.mediaId = mediaId;
        this.gifUrl = gifUrl;
        this.mp4Url = mp4Url;
        this.width = width;
        this.height = height;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMediaId() {
        return mediaId;
    }
}
