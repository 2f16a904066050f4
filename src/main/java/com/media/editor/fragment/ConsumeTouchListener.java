/*
 * Touch listener that returns true for every event, so its view consumes all touches and none are
 * handled by the view's own touch handling or its parent.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final EditFragment fragment;

    ConsumeTouchListener(EditFragment editFragment) {
        fragment = editFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
