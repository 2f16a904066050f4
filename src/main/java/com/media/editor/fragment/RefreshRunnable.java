/*
 * Redraws every slide on the edit fragment's timeline each time it runs.
 */
package com.media.editor.fragment;

class RefreshRunnable implements Runnable {
    final EditFragment fragment;
    RefreshRunnable(EditFragment fragment) { this.fragment = fragment; }
    public void run() {
        fragment.timeline.refreshAllSlides();
    }
}
