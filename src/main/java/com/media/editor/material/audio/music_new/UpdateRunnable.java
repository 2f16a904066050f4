/*
 * Deferred task that makes the music select fragment show its online music fragment.
 */
package com.media.editor.material.audio.music_new;

class UpdateRunnable implements Runnable {
    final MusicSelectFragment fragment;

    UpdateRunnable(MusicSelectFragment musicSelectFragment) {
        this.fragment = musicSelectFragment;
    }

    public void run() {
        this.fragment.showNetMusicFragment();
    }
}
