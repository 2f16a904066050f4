/*
 * Callback that receives a video id through onMoreThanTenSeconds.
 */
package com.dratalia.videoplayer.utils;

public interface OnTenSecondListener {
    void onMoreThanTenSeconds(String videoId);
}
