/*
 * Lets a music list coordinate its preview with the editor's player. Each call stores the list's
 * PlayerControl as playEndListener and sets previewing. A play toggle starts or resumes the editor
 * player and then calls the control's releasePlayer. A pause pauses the editor player and calls
 * the control's stopPlayback. The play state icon is shown after a toggle and hidden after a
 * pause.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class PlayStateListener implements PlayerCallback {
    final MusicSelectFragment fragment;

    PlayStateListener(MusicSelectFragment musicSelectFragment) {
        this.fragment = musicSelectFragment;
    }

    public void onPlayerToggled(boolean playing, PlayerControl stateCallback) {
        this.fragment.playEndListener = stateCallback;
        this.fragment.previewing = true;
        // When playing is true, the edit fragment is told and the editor plays from
        // getPlayStartTime with -1 as the end argument. Otherwise dealStartPlay is called.
        if (playing) {
            if (this.fragment.editFragment != null) {
                this.fragment.editFragment.onPlayStateChanged(true);
            }
            if (this.fragment.playerControler != null) {
                this.fragment.playerControler.playFromTo(this.fragment.getPlayStartTime(), -1L, false);
            }
        } else if (this.fragment.playerControler != null) {
            this.fragment.playerControler.dealStartPlay();
        }
        // The control was stored just above, so this calls back into the list that made the
        // toggle, for example PlayStateCallback.releasePlayer, which runs the fragment's
        // startPlay.
        if (this.fragment.playEndListener != null) {
            this.fragment.playEndListener.releasePlayer();
        }
        if (this.fragment.playStateIcon != null) {
            this.fragment.playStateIcon.setVisibility(View.VISIBLE);
        }
    }

    public void onPause(PlayerControl stateCallback) {
        this.fragment.playEndListener = stateCallback;
        this.fragment.previewing = true;
        if (this.fragment.playerControler != null) {
            this.fragment.playerControler.dealStartPause();
        }
        if (this.fragment.playEndListener != null) {
            this.fragment.playEndListener.stopPlayback();
        }
        if (this.fragment.playStateIcon != null) {
            this.fragment.playStateIcon.setVisibility(View.GONE);
        }
    }
}
