package com.media.editor.material.speed;

import com.media.editor.view.scaleview.BaseScaleView;

class ScrollToPositionRunnable implements Runnable {
    final SpeedFragment fragment;
    final int position;

    ScrollToPositionRunnable(SpeedFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Scrolls the scale from the default middle start point to the target position.
     */
    @Override
    public void run() {
        fragment.scaleView.smoothScroll(BaseScaleView.DEFAULT_POS.defaultMid, position);
    }
}
