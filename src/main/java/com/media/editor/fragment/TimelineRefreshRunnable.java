/*
 * Runnable that, through its NavTitleEditBarListener, asks the edit fragment's timeline to refresh
 * all slides.
 */
package com.media.editor.fragment;

class TimelineRefreshRunnable implements Runnable {
    final NavTitleEditBarListener owner;


    TimelineRefreshRunnable(NavTitleEditBarListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.fragment.timeline.refreshAllSlides();
    }
}
