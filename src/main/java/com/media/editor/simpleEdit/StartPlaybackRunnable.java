/*
 * Runnable wrapper that calls the fragment's startPlayback, so that call can be posted to run
 * later.
 */
package com.media.editor.simpleEdit;

class StartPlaybackRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    StartPlaybackRunnable(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void run() {
        screen.startPlayback();
    }
}
