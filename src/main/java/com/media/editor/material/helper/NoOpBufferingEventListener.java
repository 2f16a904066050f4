package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Implements the player's buffering start, stop and progress callbacks with empty bodies, so every
 * buffering event reaching this listener is ignored.
 */
class NoOpBufferingEventListener implements IQHVCPlayer.OnBufferingEventListener {

    final VideoPlayerHelper player;

    NoOpBufferingEventListener(VideoPlayerHelper player) {
        this.player = player;
    }

    @Override
    public void onBufferingProgress(int arg0, int arg1) {
    }

    @Override
    public void onBufferingStart(int arg0) {
    }

    @Override
    public void onBufferingStop(int arg0) {
    }
}
