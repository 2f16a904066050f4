package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Accepts the player's buffering update callback with an empty body, so every update passed to it
 * is ignored.
 */
class NoOpBufferingUpdateListener implements IQHVCPlayer.OnBufferingUpdateListener {

    final VideoPlayerHelper player;

    NoOpBufferingUpdateListener(VideoPlayerHelper player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(int arg0, int arg1) {
    }
}
