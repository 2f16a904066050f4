/*
 * Deferred task that seeks the player to 0 and, only if the screen is playing, pauses it and
 * switches to item editing.
 */
package com.media.editor.simpleEdit;

import com.media.editor.video.PlayerLayoutControler;

class ResetPlaybackRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    ResetPlaybackRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(0);
        // The playing flag is read after the seek has been issued.
        if (screen.playing) {
            screen.pausePlayback();
            screen.enterItemEdit();
        }
    }
}
