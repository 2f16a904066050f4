/*
 * Static checks on a mime type string, and each one gives false for null. isImage and isVideo
 * match by prefix, so "image/gif" and the HEIF types also count as images.
 */
package com.media.editor.selectResoure.entity;

/**
 * Sorts a media item by its mime type string ("image/jpeg", "video/mp4", ...).
 */
public final class MimeType {

    private MimeType() {
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        return "image/gif".equals(mimeType);
    }

    public static boolean isHEIF(String mimeType) {
        return "image/heif".equals(mimeType) || "image/heic".equals(mimeType);
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
