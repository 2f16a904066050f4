/*
 * A touch listener that marks the shared mask layout's touchPart as bottom on every event and
 * returns false so that the view's own touch handling still runs.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记录遮罩当前的触摸部位为底部
 */
class MirrorBottomTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskFrame;

    MirrorBottomTouchListener(MaskFrameLayout layout) {
        this.maskFrame = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        maskFrame.touchPart = MaskFrameLayout.MaskLinearTouch.bottom;
        return false;
    }
}
