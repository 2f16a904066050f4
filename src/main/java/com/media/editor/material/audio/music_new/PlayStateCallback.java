/*
 * Adapts the music type fragment to PlayerControl. stopPlayback and startPlayback both mark the
 * current item paused and call the fragment's releasePlayer, and startPlayback also clears the
 * loading animation with false.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class PlayStateCallback implements PlayerControl {
    final MusicTypeFragment fragment;

    PlayStateCallback(MusicTypeFragment musicTypeFragment) {
        fragment = musicTypeFragment;
    }

    public void stopPlayback() {
        if (fragment.currentBean != null) {
            fragment.currentBean.state = PlayState.pause;
        }
        fragment.releasePlayer();
    }

    public void startPlayback() {
        if (fragment.currentBean != null) {
            fragment.currentBean.state = PlayState.pause;
            MusicItemAnim.hideLoading(fragment.currentBean.mainViewHolder, false);
        }
        fragment.releasePlayer();
    }

    public void releasePlayer() {
        if (fragment.mediaPlayer != null) {
            Math.ceil(fragment.mediaPlayer.getCurrentPosition() / 1000);
        }
        // PlayStateListener.onPlayerToggled ends by calling this method, so a play toggle starts
        // the fragment's preview player through startPlay.
        fragment.startPlay();
    }
}
