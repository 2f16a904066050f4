/*
 * Records in MaskFrameLayout.touchPart that the centre part was touched, returning false so the
 * event is not consumed and the view still handles it.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class MaskCenterTouchListener implements View.OnTouchListener {
    final MaskFrameLayout frame;

    MaskCenterTouchListener(MaskFrameLayout layout) {
        frame = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        frame.touchPart = MaskFrameLayout.MaskLinearTouch.center;
        return false;
    }
}
