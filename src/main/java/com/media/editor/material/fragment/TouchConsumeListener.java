/*
 * Returns true for every touch, so the view it is set on consumes all events. Neither its own
 * click handling nor the views behind it receive any.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

    final FragmentSubtitleClassify classify;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    TouchConsumeListener(FragmentSubtitleClassify fragmentSubtitleClassify) {
        this.classify = fragmentSubtitleClassify;
    }
}
