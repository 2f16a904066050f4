/*
 * Scrolls the slide view to a fixed time in ms via resetScrollToTime; dragView.scrollStartX is
 * read at run time.
 */
package com.media.editor.simpleEdit.split;

class ScrollTimeRunnable implements Runnable {
    final DragView dragView;
    final SplitVideoSlideView slideView;
    final long time;
    ScrollTimeRunnable(DragView dragView, SplitVideoSlideView slideView, long time) {
        this.dragView = dragView;
        this.slideView = slideView;
        this.time = time;
    }

    @Override
    public void run() {
        slideView.resetScrollToTime(time, dragView.scrollStartX);
    }
}
