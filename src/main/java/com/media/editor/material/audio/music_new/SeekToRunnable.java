/*
 * Deferred task that seeks the shared PlayerLayoutControler player to the position given when it
 * was created.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.video.PlayerLayoutControler;

class SeekToRunnable implements Runnable {
    final MusicSelectFragment fragment;
    final long position;

    SeekToRunnable(MusicSelectFragment musicSelectFragment, long seekPosition) {
        this.fragment = musicSelectFragment;
        this.position = seekPosition;
    }

    public void run() {
        PlayerLayoutControler.getInstance().seekTo(this.position);
    }
}
