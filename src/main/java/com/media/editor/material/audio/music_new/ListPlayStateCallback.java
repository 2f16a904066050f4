/*
 * Adapts the local music fragment to PlayerControl. stopPlayback and startPlayback both mark the
 * playing item paused and call the fragment's releasePlayer, and startPlayback also clears its
 * loading animation. releasePlayer calls the fragment's startPlay.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class ListPlayStateCallback implements PlayerControl {
    final LocalMusicFragment fragment;

    ListPlayStateCallback(LocalMusicFragment localMusicFragment) {
        this.fragment = localMusicFragment;
    }

    public void stopPlayback() {
        if (this.fragment.playingBean != null) {
            this.fragment.playingBean.state = PlayState.pause;
        }
        this.fragment.releasePlayer();
    }

    public void startPlayback() {
        if (this.fragment.playingBean != null) {
            this.fragment.playingBean.state = PlayState.pause;
            // Passes true to hideLoading, while the online list's PlayStateCallback passes false.
            MusicItemAnim.hideLoading(this.fragment.playingBean.mainViewHolder, true);
        }
        this.fragment.releasePlayer();
    }

    public void releasePlayer() {
        this.fragment.startPlay();
    }
}
