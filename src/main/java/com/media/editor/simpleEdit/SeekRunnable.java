/*
 * Deferred seek of the PlayerLayoutControler singleton to the position captured at construction.
 * Exceptions are not caught, so they reach whatever runs it.
 */
package com.media.editor.simpleEdit;

import com.media.editor.video.PlayerLayoutControler;

class SeekRunnable implements Runnable {
    final Fragment_SplitScreen screen;
    final long position;

    SeekRunnable(Fragment_SplitScreen screen, long position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
