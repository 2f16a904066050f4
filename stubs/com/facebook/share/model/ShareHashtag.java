package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK (com.facebook, not served): a hashtag attached to shared content.
 */
public class ShareHashtag {
    private final String hashtag;

    public ShareHashtag(String hashtag) {
        this.hashtag = hashtag;
    }
}
