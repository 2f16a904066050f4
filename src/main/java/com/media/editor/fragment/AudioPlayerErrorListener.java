/*
 * Resets a PlayerFragment's play state when its MediaPlayer reports an error: the icon goes back
 * to grey play, prepared is cleared and the controller is unpaused.
 */
package com.media.editor.fragment;

import android.media.MediaPlayer;

import com.media.editor.R;

import com.badlogic.utils.Logger2;

class AudioPlayerErrorListener implements MediaPlayer.OnErrorListener {

    final PlayerFragment me;

    AudioPlayerErrorListener(final PlayerFragment t) {
        me = t;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        me.playButton.setImageResource(R.drawable.icon_play_grey);
        me.prepared = false;
        me.playController.setPaused(false);
        Logger2.i("mtest"," player onError: ", new Object[0]);
        // Returning false marks the error as unhandled, so MediaPlayer also calls its completion
        // listener.
        return false;
    }
}
