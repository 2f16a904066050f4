/*
 * Runnable that makes the EditFragment's timeline refresh all of its slides.
 */
package com.media.editor.fragment;

class PlayerRefreshTask implements Runnable {
    final EditFragment owner;

    PlayerRefreshTask(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.timeline.refreshAllSlides();
    }
}
