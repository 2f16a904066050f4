package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Answers every player error callback by returning false, whatever the three codes are, and takes
 * no other action.
 */
class NoOpErrorListener implements IQHVCPlayer.OnErrorListener {

    final VideoPlayerHelper player;

    NoOpErrorListener(VideoPlayerHelper player) {
        this.player = player;
    }

    @Override
    public boolean onError(int arg0, int arg1, int arg2) {
        return false;
    }
}
