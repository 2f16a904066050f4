/*
 * Posted task that redraws every slide row of the edit fragment's timeline.
 */
package com.media.editor.fragment;

class ControllerRefreshRunnable implements Runnable {
    final FragmentEditPopListener owner;

    ControllerRefreshRunnable(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editFragment.timeline.refreshAllSlides();
    }
}
