/*
 * Deferred task that re-runs the music select fragment's height adjustment with false.
 */
package com.media.editor.material.audio.music_new;

class DelayedRefreshRunnable implements Runnable {
    final MusicSelectFragment fragment;

    DelayedRefreshRunnable(MusicSelectFragment musicSelectFragment) {
        this.fragment = musicSelectFragment;
    }

    public void run() {
        this.fragment.adjustMusicHeight(false);
    }
}
