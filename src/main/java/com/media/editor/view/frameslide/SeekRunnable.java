/*
 * Carries one playback timestamp and, when run, first updates the fragment's seek position, then
 * checks whether that timestamp reached play end.
 */
package com.media.editor.view.frameslide;

class SeekRunnable implements Runnable {
    final PreviewListener listener;
    final long timestamp;

    SeekRunnable(PreviewListener listener, long timestamp) {
        this.listener = listener;
        this.timestamp = timestamp;
    }

    public void run() {
        this.listener.fragment.onSeekProgress(this.timestamp);
        this.listener.fragment.checkPlayEnd(this.timestamp);
    }
}
