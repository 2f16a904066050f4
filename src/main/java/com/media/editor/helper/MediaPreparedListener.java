/*
 * Passes the prepared MediaPlayer to the owning MediaPlayerHelper's callback, and does nothing
 * when that callback is null.
 */
package com.media.editor.helper;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final MediaPlayerHelper owner;

    MediaPreparedListener(MediaPlayerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(owner.callback != null) {
            owner.callback.onPrepared(mp);
        }
    }
}
