/*
 * At the end of playback it logs, clears the wrapper's paused flag, shows the full duration as the
 * time text, then rewinds to 0 and restarts.
 */
package com.media.editor.fragment;

import android.media.MediaPlayer;

import com.media.editor.util.TimeFormatter;

import com.badlogic.utils.Logger2;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayerFragment owner;

    PlayerCompletionListener(PlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Logger2.i("mtest"," player onCompletion: ");
        // Clearing the flag first matters: startPlayback only calls mediaPlayer.start() while
        // isPaused() is false.
        owner.playController.setPaused(false);
        owner.timeText.setText(TimeFormatter.formatClock(owner.duration));
        if (player != null) {
            player.seekTo(0);
            owner.startPlayback();
        }
    }
}
