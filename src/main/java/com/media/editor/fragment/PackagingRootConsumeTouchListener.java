/*
 * Returns true for every touch, which marks each event as handled, so the view's own onTouchEvent
 * never runs for it.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

class PackagingRootConsumeTouchListener implements View.OnTouchListener {
    final PackagingFragment owner;


    PackagingRootConsumeTouchListener(PackagingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
