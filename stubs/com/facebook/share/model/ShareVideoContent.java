package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK (com.facebook, not served): a video post with an optional hashtag.
 */
public class ShareVideoContent {
    private final ShareVideo video;
    private final ShareHashtag shareHashtag;

    private ShareVideoContent(Builder builder) {
        video = builder.video;
        shareHashtag = builder.shareHashtag;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static class Builder {
        private ShareVideo video;
        private ShareHashtag shareHashtag;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
