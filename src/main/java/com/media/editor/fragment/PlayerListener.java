/*
 * Receives player events for AudioExtractTrimFragment and keeps playback inside the trim range.
 * Progress at or past trimEndMs jumps back to trimStartMs, and completion does the same. It also
 * updates the time label, records lastPlayTime, starts playback once the player is prepared and
 * clears the prepared and pending flags on error.
 */
package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.util.TimeFormatter;

import com.badlogic.utils.Logger2;

class PlayerListener implements VideoPlayerHelper.PlayerCallback {
    final AudioExtractTrimFragment owner;

    PlayerListener(AudioExtractTrimFragment owner) { this.owner = owner; }

    @Override
    public void onCompletion(int what) {
        Logger2.d("mtest", " player onCompletion: ");
        // Completion shows the full duration, not the trim end, before seeking back.
        owner.playTimeText.setText(TimeFormatter.formatClock(owner.durationMs));
        if (owner.player != null) {
            owner.player.seekToWithFlag(owner.trimStartMs, true);
        }
    }

    @Override
    public void onError(int what, int arg1, int arg2) {
        owner.playButton.setImageResource(R.drawable.icon_play_grey);
        owner.playerPrepared = false;
        owner.actionPending = false;
        Logger2.d("mtest", " player onError: ");
    }

    @Override
    public void onPrepared() {
        owner.playerPrepared = true;
        owner.startPlayback();
    }

    @Override
    public void onProgressChange(int what, int arg1, int currentPositionMs) {
        owner.lastPlayTime = (long) currentPositionMs;
        // Example: with a trim of 2000–8000 ms, a tick at 8050 ms labels the time as 8000 rather
        // than 8050 and seeks to 2000.
        if (currentPositionMs >= owner.trimEndMs) {
            owner.playTimeText.setText(TimeFormatter.formatClock(owner.trimEndMs));
            owner.player.seekToWithFlag(owner.trimStartMs, true);
        } else {
            owner.playTimeText.setText(TimeFormatter.formatClock((long) currentPositionMs));
        }
    }
}
