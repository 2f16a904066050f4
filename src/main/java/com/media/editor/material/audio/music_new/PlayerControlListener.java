/*
 * Implements PlayerControl for MusicSearchFragment by updating the current track's PlayState and
 * then delegating to the fragment's player methods, releasePlayer and startPlay.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class PlayerControlListener implements PlayerControl{
    final MusicSearchFragment fragment;

    PlayerControlListener(MusicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void stopPlayback() {
        // A null currentMusic only skips the state change; the player is released either way.
        if (fragment.currentMusic != null) {
            fragment.currentMusic.state = PlayState.pause;

        }
        fragment.releasePlayer();
    }

    @Override
    public void startPlayback() {
        if (fragment.currentMusic != null) {
            fragment.currentMusic.state = PlayState.pause;
            MusicItemAnim.hideLoading(fragment.currentMusic.mainViewHolder,fragment.isLocal);
        }
        fragment.releasePlayer();
    }

    @Override
    public void releasePlayer() {
        // The position is read only when a player exists; startPlay is called regardless.
        if (fragment.player != null) {
            double ts = Math.ceil(fragment.player.getCurrentPosition() / 1000);

        }
        fragment.startPlay();
    }
}
