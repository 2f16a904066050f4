package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Accepts the player's completion callback and ignores it, so completion triggers nothing through
 * this listener.
 */
class NoOpCompletionListener implements IQHVCPlayer.OnCompletionListener {

    final VideoPlayerHelper player;

    NoOpCompletionListener(VideoPlayerHelper player) {
        this.player = player;
    }

    @Override
    public void onCompletion(int arg0) {

    }
}
