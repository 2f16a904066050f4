/*
 * Checks whether the slide view's scrolling has settled. While scrollX differs from the last
 * recorded value, it records the new value and schedules pointerUpRunnable 200 ms later. Once two
 * readings match, it sets touchPending and reports the playhead time through onSlideFinish.
 */
package com.media.editor.intercept;

class ScrollCheckRunnable implements Runnable {
    final InterceptVideoSlideView view;

    ScrollCheckRunnable(InterceptVideoSlideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getContext() == null || view.scrollView == null) return;
        if (view.lastTouchX != view.scrollView.getScrollX()) {
            view.handler.postDelayed(view.pointerUpRunnable, 200);
            view.lastTouchX = view.scrollView.getScrollX();
        } else {
            view.touchPending = true;
            if (view.splitScrollListener != null) {
                long time = view.dataController.getPlayheadTime();
                long now = System.currentTimeMillis();
                // Example: a touch began at 1000 ms with the playhead at 3000. A check at 1300 ms
                // with the playhead still at 3000 reports false. A playhead of 3040, or a check at
                // 1600 ms, reports true.
                if (now - view.touchStartMillis > 500 ||
                        time != view.touchStartTime) {
                    view.splitScrollListener.onSlideFinish(time, true);
                } else {
                    view.splitScrollListener.onSlideFinish(time, false);
                }
            }
        }
    }
}
