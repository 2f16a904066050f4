/*
 * Posted task that redraws all timeline slides of the popup listener's edit fragment.
 */
package com.media.editor.fragment;

class ViewRefreshRunnable implements Runnable {
    final FragmentEditPopListener owner;

    ViewRefreshRunnable(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editFragment.timeline.refreshAllSlides();
    }
}
