package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Player completion listener.
 */
class PlayerCompletionListener2 implements IQHVCPlayer.OnCompletionListener  {

    final VideoPlayerHelper owner;

    PlayerCompletionListener2(VideoPlayerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(int status) {
        // With autoPlay, the player is stopped before progressListener hears of completion.
        if(owner.autoPlay){
            owner.player.stop();
        }
        if (owner.progressListener != null) {
            owner.progressListener.onCompletion(status);
        }
    }
}
