package com.media.editor.vip;

/**
 * One picture of the VIP page's feature strip: a sticker (type 1) or template (type 2) thumbnail.
 */
public class FeatureItem2 {
    private final String imageUrl;
    private final int type;

    public FeatureItem2(String imageUrl, int type) {
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }
}
