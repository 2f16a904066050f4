/*
 * Polls a scroll view every 42 ms until its scroll position stops changing. Then it stops polling
 * and, if a data controller is set, posts a SlideSeekRunnable 50 ms later.
 */
package com.media.editor.intercept;

class ScrollStopRunnable implements Runnable {
    final InterceptHorizontalScrollView scrollView;

    ScrollStopRunnable(InterceptHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        if (this.scrollView.getScrollX() == this.scrollView.lastScrollX) {
            if (this.scrollView.dataController != null) {
                this.scrollView.handler.postDelayed(new SlideSeekRunnable(this), 50);
            }
            this.scrollView.handler.removeCallbacks(this);
            return;
        }
        this.scrollView.lastScrollX = this.scrollView.getScrollX();
        this.scrollView.handler.postDelayed(this, 42);
    }
}
