/*
 * Records in MaskFrameLayout.touchPart that the top part was touched, returning false so the event
 * is not consumed and the view still handles it.
 */
package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

class LinearTopTouchListener implements View.OnTouchListener {
    final MaskFrameLayout frame;

    LinearTopTouchListener(MaskFrameLayout layout) {
        frame = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        frame.touchPart = MaskFrameLayout.MaskLinearTouch.top;
        return false;
    }
}
