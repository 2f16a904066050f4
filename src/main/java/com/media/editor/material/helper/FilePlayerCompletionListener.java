/*
 * Handles playback end for the video player helper: stops its player when autoPlay is set, then
 * forwards the status to its progress listener if one is set.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Player completion listener.
 */
class FilePlayerCompletionListener implements IQHVCPlayer.OnCompletionListener  {

    final VideoPlayerHelper owner;

    FilePlayerCompletionListener(VideoPlayerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(int status) {
        if(owner.autoPlay){
            owner.player.stop();
        }
        if (owner.progressListener != null) {
            owner.progressListener.onCompletion(status);
        }
    }
}
