/*
 * Marks MaskFrameLayout's touched part as bottom on any touch, then returns false so the event
 * goes on to normal handling.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class LinearBottomTouchListener implements View.OnTouchListener {
    final MaskFrameLayout frame;

    LinearBottomTouchListener(MaskFrameLayout layout) {
        frame = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        frame.touchPart = MaskFrameLayout.MaskLinearTouch.bottom;
        return false;
    }
}
