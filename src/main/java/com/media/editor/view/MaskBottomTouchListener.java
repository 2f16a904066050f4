package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the bottom margin view. Marks the bottom part as the
 * touched part of the mask layout.
 *
 */
class MaskBottomTouchListener implements View.OnTouchListener {
    final MaskFrameLayout maskLayout;

    MaskBottomTouchListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only records which part was touched. Returning false leaves the event to be handled
        // normally.
        maskLayout.touchPart = MaskFrameLayout.MaskLinearTouch.bottom;
        return false;

    }
}
