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
     * Puts the scale at the target position with the default middle alignment.
     */
    @Override
    public void run() {
        fragment.scaleView.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultMid, position);
    }
}
