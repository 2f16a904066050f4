/*
 * Handles the player's prepared event for a VideoPlayerHelper. It starts playback at once and
 * stores the player's duration in the helper, so getDuration can answer from that value. It then
 * reads size values from the media-information map, skipping that step when the map is null.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

import java.util.Map;

/**
 * 播放器准备就绪监听器
 */
class PlayerPreparedForwarder implements IQHVCPlayer.OnPreparedListener {
    final VideoPlayerHelper helper;

    PlayerPreparedForwarder(VideoPlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPrepared() {
        this.helper.player.start();
        this.helper.duration = this.helper.player.getDuration();
        Map<String, Object> mediaInformation = this.helper.player.getMediaInformation();
        if (mediaInformation != null) {
            this.helper.videoSize = (Integer) mediaInformation.get("video_width");
            this.helper.videoSize = (Integer) mediaInformation.get("video_height");
        }
    }
}
