/*
 * A touch listener that marks the shared mask layout's touchPart as top on every event and returns
 * false so that the view's own touch handling still runs.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记录遮罩当前的触摸部位为顶部
 */
class MirrorTopTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskFrame;

    MirrorTopTouchListener(MaskFrameLayout layout) {
        this.maskFrame = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        maskFrame.touchPart = MaskFrameLayout.MaskLinearTouch.top;
        return false;
    }
}
