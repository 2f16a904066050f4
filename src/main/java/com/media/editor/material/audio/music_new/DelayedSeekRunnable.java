package com.media.editor.material.audio.music_new;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Seeks the shared player to the position fixed at construction.
 */
class DelayedSeekRunnable implements Runnable {
    final MusicSelectFragment fragment;
    final long position;

    DelayedSeekRunnable(MusicSelectFragment musicSelectFragment, long j) {
        fragment = musicSelectFragment;
        position = j;
    }

    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
