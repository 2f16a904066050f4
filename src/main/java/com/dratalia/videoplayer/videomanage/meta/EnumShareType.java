package com.dratalia.videoplayer.videomanage.meta;

/**
 * Where the player's share panel shares the video.
 */
public enum EnumShareType {
    WECHAT,
    MOMENTS,
    QQ,
    WEIBO,
    LINK
}
