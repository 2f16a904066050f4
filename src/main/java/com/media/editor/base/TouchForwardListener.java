/*
 * Touch listener for a BaseDialogFragment's root view that passes every touch to the fragment's
 * content container, when one is set, and always returns true so the root consumes the touch.
 */
package com.media.editor.base;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener {
    final BaseDialogFragment owner;

    TouchForwardListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.owner.contentContainer != null) {
            this.owner.contentContainer.dispatchTouchEvent(motionEvent);
        }
        return true;
    }
}
