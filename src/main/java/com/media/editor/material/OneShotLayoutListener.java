/*
 * Hands the stored position and immediate flag to the fragment's moveToPositionNext after the
 * colour scroller next lays out.
 */
package com.media.editor.material;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

/**
 * Waits for the colour list's next layout, then centres the item once.
 */
class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BgColorFragment fragment;
    final int position;
    final boolean immediate;

    OneShotLayoutListener(BgColorFragment fragment, int position, boolean immediate) {
        this.fragment = fragment;
        this.position = position;
        this.immediate = immediate;
    }

    @Override
    public void onGlobalLayout() {
        // Clearing the field and unregistering before the move means a layout caused by the move
        // itself cannot run this again.
        fragment.layoutListener = null;
        Tools.removeOnGlobalLayoutListener(fragment.colorScroller.getViewTreeObserver(), this);
        fragment.moveToPositionNext(position, immediate);
    }
}
