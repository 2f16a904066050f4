/*
 * Reports finished playback to the owning MediaPlayerHelper's callback, if one is set, and then
 * restarts the owner's player when looping is set or stops it otherwise.
 */
package com.media.editor.helper;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPlayerHelper owner;

    MediaCompletionListener(MediaPlayerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(owner.callback != null) {
            owner.callback.onCompletion(mp);
        }
        if(!owner.looping) {
           owner.player.stop();
        } else {
            owner.player.start();
        }
    }
}
