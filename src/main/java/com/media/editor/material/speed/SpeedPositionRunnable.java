/*
 * Delayed task that moves the speed ruler to a tick position, centered through the defaultMid
 * mode.
 */
package com.media.editor.material.speed;

import com.media.editor.view.scaleview.BaseScaleView;

class SpeedPositionRunnable implements Runnable {
    final SpeedDialogFragment fragment;
    final int position;

    SpeedPositionRunnable(SpeedDialogFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.scaleView.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultMid, position);  // 设置目标位置
    }
}
