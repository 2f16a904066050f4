/*
 * Polls a SlowScrollView's horizontal offset every 50 ms. If the offset has not changed since the
 * last poll, it reports IDLE and removes its own pending posts. Otherwise it reports FLING, stores
 * the new offset in lastScrollX and posts itself again. It writes the view's shared scrollType and
 * lastScrollX fields.
 */
package com.media.editor.widget;

/**
 * polls the scroll position and reports IDLE or FLING<br/>
 */
class ScrollSettleRunnable implements Runnable {

    final SlowScrollView scrollView;

    ScrollSettleRunnable(SlowScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        if (scrollView.getScrollX() == scrollView.lastScrollX) {
            scrollView.scrollType = SlowScrollView.ScrollType.IDLE;
            if (scrollView.scrollStateListener != null) {
                scrollView.scrollStateListener.onScrollStateChanged(scrollView.scrollType);
            }
            scrollView.handler.removeCallbacks(this);
        } else {
            scrollView.scrollType = SlowScrollView.ScrollType.FLING;
            if (scrollView.scrollStateListener != null) {
                scrollView.scrollStateListener.onScrollStateChanged(scrollView.scrollType);
            }
            scrollView.lastScrollX = scrollView.getScrollX();
            scrollView.handler.postDelayed(this, 50);
        }
    }

}
