package com.media.editor.overseashare;

/**
 * What a share carries: a link text, an image or a video.
 */
public enum OverSeaShareEnum {
    OVERSEA_SHARE_LINE,
    OVERSEA_SHARE_IMAGE,
    OVERSEA_SHARE_VIDEO
}
