/*
 * Marks any touch on its view as aimed at the centre of the MaskFrameLayout, then returns false so
 * the event still reaches other handlers.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class MaskTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskLayout;

    MaskTouchListener(MaskFrameLayout maskFrameLayout) {
        this.maskLayout = maskFrameLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.maskLayout.touchPart = MaskFrameLayout.MaskLinearTouch.center;
        return false;
    }
}
