/*
 * Holds a video's fixed id and address, plus a title and cover address that start as empty
 * strings. The setters return the same object so calls can be chained.
 */
package com.dratalia.videoplayer.videomanage.meta;

/**
 * The video a player plays: its id, where it is, its title and cover.
 */
public class VideoMetaData {
    private final String videoId;
    private final String videoUrl;
    /**
     * Empty rather than null, so VideoTracker.getTitle gets a string even when no title was ever
     * set.
     */
    private String title = "";
    private String coverUrl = "";

    public VideoMetaData(String videoId, String videoUrl) {
        this.videoId = videoId;
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public VideoMetaData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public VideoMetaData setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }
}
