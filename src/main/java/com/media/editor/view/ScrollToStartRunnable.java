/*
 * Smooth-scrolls the bar back to entry 0 with the start edge aligned; scrollToStart posts it after
 * a delay.
 */
package com.media.editor.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ScrollToStartRunnable implements Runnable {
    final BottomMainEditBar bar;

    ScrollToStartRunnable(BottomMainEditBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        RecyclerView.LayoutManager layoutManager = this.bar.mainBar.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;
            // StartScroller is an inner class, so it is created through the bar instance. Any
            // layout manager that is not a LinearLayoutManager is skipped.
            BottomMainEditBar.StartScroller startScroller = this.bar.new StartScroller(this.bar.mainBar.getContext());
            startScroller.setTargetPosition(0);
            linearLayout.startSmoothScroll(startScroller);
        }
    }
}
