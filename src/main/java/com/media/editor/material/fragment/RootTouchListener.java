/*
 * Returns true for every touch event, so the view it is set on consumes all touches.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class RootTouchListener implements View.OnTouchListener {
    final SubtitleEditFragment owner;

    RootTouchListener(SubtitleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
