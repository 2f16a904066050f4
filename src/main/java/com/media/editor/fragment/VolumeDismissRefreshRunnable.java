/*
 * Redraws all slides of the edit screen's timeline each time it runs.
 */
package com.media.editor.fragment;

class VolumeDismissRefreshRunnable implements Runnable {
    final EditFragment owner;

    VolumeDismissRefreshRunnable(EditFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.timeline.refreshAllSlides();
    }
}
