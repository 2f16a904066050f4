/*
 * Decides, after a touch is released, when the parent scroll view has stopped moving. Each run
 * compares scrollX with lastMoveX. If it changed, the run posts the view's pointerUpRunnable 200
 * ms later and records the new value. Otherwise it marks the touch idle and calls onSlideFinish
 * with the playhead time.
 */
package com.media.editor.simpleEdit.split;

class ScrollSyncRunnable implements Runnable {
    final SplitVideoSlideView view;

    ScrollSyncRunnable(SplitVideoSlideView view) {
        this.view = view;
    }

    @Override
    public void run() {

        if (view.getContext() == null) {
            return;
        }
        if (view.parentScrollView == null) {
            return;
        }
        if (view.lastMoveX != view.parentScrollView.getScrollX()) {
            view.handler.postDelayed(view.pointerUpRunnable, 200);
            view.lastMoveX = view.parentScrollView.getScrollX();
        } else {
            view.touchIdle = true;
            if (view.onSplitScrollListener != null) {

                long playHeadTime = view.dataController.getPlayheadTime();

                long current = System.currentTimeMillis();
                // A release within 500 ms of touch-down, with the playhead still at startOffset,
                // counts as a tap and is reported with false.
                if(current - view.touchDownTimeMillis <= 500 && playHeadTime == view.startOffset){ // 点击
                    view.onSplitScrollListener.onSlideFinish(playHeadTime, false);
                }else{  // 滑动
                    view.onSplitScrollListener.onSlideFinish(playHeadTime, true);
                }
            }
        }
    }
}
