/*
 * Polls the scroll view's horizontal offset every 42 ms to detect when scrolling stops, using
 * view.selectedIndex as the last seen scrollX.
 */
package com.media.editor.simpleEdit.split;

import com.badlogic.utils.Logger2;

// 滑动停止
class ScrollPollRunnable implements Runnable {
    final SplitHorizontalScrollView view;

    ScrollPollRunnable(SplitHorizontalScrollView view ) {
        this.view = view;
    }

    @Override
    public void run() {
        // Two equal readings in a row mean the scroll has settled, so the finish callback is
        // posted 50 ms later and polling ends.
        if(view.getScrollX() == view.selectedIndex){
            Logger2.i("dbg02", "Fragment_SplitFrame-test_b-scrollRunnable-final--getScrollX()->"+view.getScrollX()+"-scrollX_last->"+view.selectedIndex);
            if(view.editorController != null){
                view.mainHandler.postDelayed(new ScrollFinishRunnable(this),50);
            }
            view.mainHandler.removeCallbacks(this);
            return;
        }
        view.selectedIndex = view.getScrollX();
        view.mainHandler.postDelayed(this,42);
    }
}
