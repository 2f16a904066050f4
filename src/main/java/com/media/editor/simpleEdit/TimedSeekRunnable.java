/*
 * Deferred task that forwards its captured position and time to the screen's onProgressUpdate. Any
 * Exception thrown there is printed and swallowed rather than propagated.
 */
package com.media.editor.simpleEdit;

class TimedSeekRunnable implements Runnable {
    final Fragment_SplitScreen screen;
    final int position;
    final long time;

    TimedSeekRunnable(Fragment_SplitScreen screen, int position, long time) {
        this.screen = screen;
        this.position = position;
        this.time = time;
    }

    @Override
    public void run() {
        try {
            screen.onProgressUpdate(position, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
