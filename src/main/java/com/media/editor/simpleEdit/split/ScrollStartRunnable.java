/*
 * Posted work that smooth-scrolls the slide view to newStart ms, passing dragView.scrollStartX as
 * read when it runs, not when created.
 */
package com.media.editor.simpleEdit.split;

import com.badlogic.utils.Logger2;

class ScrollStartRunnable implements Runnable {
    final DragView dragView;
    final long newStart;
    final SplitVideoSlideView slideView;
    ScrollStartRunnable(DragView dragView, long newStart, SplitVideoSlideView slideView) {
        this.dragView = dragView;
        this.newStart = newStart;
        this.slideView = slideView;
    }

    @Override
    public void run() {
        Logger2.d("88", "lNewStart:" + newStart);
        // newStart is narrowed to int here before resetScrollToTime widens it back to long.
        slideView.resetScrollToTime((int)newStart, dragView.scrollStartX);
    }
}
