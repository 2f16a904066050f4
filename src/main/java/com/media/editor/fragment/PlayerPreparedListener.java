/*
 * Sets the PlayerFragment's prepared flag when the media player reports it is ready, which enables
 * play, pause and the button, and logs the event.
 */
package com.media.editor.fragment;

import android.media.MediaPlayer;

import com.badlogic.utils.Logger2;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final PlayerFragment fragment;

    PlayerPreparedListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        fragment.prepared = true;
        Logger2.i("mtest"," player onPrepared: ");
    }
}
