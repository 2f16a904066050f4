/*
 * Seeks the scroll view's data controller to its targetTime; ScrollStopRunnable posts it only once
 * scrolling has settled and a data controller exists.
 */
package com.media.editor.intercept;

class SlideSeekRunnable implements Runnable {
    final ScrollStopRunnable scrollChecker;

    SlideSeekRunnable(ScrollStopRunnable scrollChecker) {
        this.scrollChecker = scrollChecker;
    }

    @Override
    public void run() {
        InterceptHorizontalScrollView scrollView = this.scrollChecker.scrollView;
        scrollView.dataController.seekToPosition(scrollView.targetTime);
    }
}
