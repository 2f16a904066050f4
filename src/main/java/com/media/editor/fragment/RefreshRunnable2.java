package com.media.editor.fragment;

class RefreshRunnable2 implements Runnable {
    final EditFragment owner;

    RefreshRunnable2(EditFragment owner) { this.owner = owner; }

    /**
     * owner.timeline must be set by the time this runs.
     */
    @Override
    public void run() {
        owner.timeline.refreshAllSlides();
    }
}
