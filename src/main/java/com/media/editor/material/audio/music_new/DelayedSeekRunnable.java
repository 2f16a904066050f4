/*
 * Deferred task that seeks the shared editor player from PlayerLayoutControler to the position
 * captured at construction.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.video.PlayerLayoutControler;

class DelayedSeekRunnable implements Runnable {
    final MusicSelectFragment fragment;
    final long position;

    DelayedSeekRunnable(MusicSelectFragment musicSelectFragment, long seekPosition) {
        fragment = musicSelectFragment;
        position = seekPosition;
    }

    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
