/*
 * Defers a filter-list scroll until the list's next global layout. The done flag makes it act
 * once, even if another layout pass arrives before the removal takes effect. It clears the
 * fragment's layoutListener reference before calling moveToPositionNext.
 */
package com.media.editor.material.lut;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LutDialogFragment fragment;
    final int position;
    final boolean smoothScroll;
    boolean done;

    ScrollOnLayoutListener(LutDialogFragment fragment, int position, boolean smoothScroll) {
        this.fragment = fragment;
        this.position = position;
        this.smoothScroll = smoothScroll;
        this.done = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!done) {
            done = true;
            fragment.layoutListener = null;
            Tools.removeOnGlobalLayoutListener(fragment.barRecycler.getViewTreeObserver(), this);
            fragment.moveToPositionNext(position, smoothScroll);
        }
    }
}
