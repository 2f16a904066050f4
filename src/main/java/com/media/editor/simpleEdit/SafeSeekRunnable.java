/*
 * Deferred seek of the PlayerLayoutControler singleton to a fixed position. Unlike SeekRunnable,
 * it prints and swallows any exception from seekTo instead of passing it to whatever runs the
 * task.
 */
package com.media.editor.simpleEdit;

import com.media.editor.video.PlayerLayoutControler;

class SafeSeekRunnable implements Runnable {
    final Fragment_SplitScreen screen;
    final long position;

    SafeSeekRunnable(Fragment_SplitScreen screen, long position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            PlayerLayoutControler.getInstance().seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
