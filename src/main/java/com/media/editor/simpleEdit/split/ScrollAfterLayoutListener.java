/*
 * One-shot global-layout listener that waits for the outline RecyclerView to lay out after
 * scrollToPosition, then centres the target item through SplitPagerAdapter.scrollOutlineTo. On its
 * first callback it sets done, clears the adapter's layoutListener field and unregisters itself,
 * so later layout passes do nothing.
 */
package com.media.editor.simpleEdit.split;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class ScrollAfterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final int position;
    final boolean smoothScroll;
    boolean done;
    final SplitPagerAdapter owner;

    ScrollAfterLayoutListener(SplitPagerAdapter owner, int position, boolean smoothScroll) {
        this.owner = owner;
        this.position = position;
        this.smoothScroll = smoothScroll;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!done) {
            done = true;
            owner.layoutListener = null;
            Tools.removeOnGlobalLayoutListener(owner.outlineList.getViewTreeObserver(), this);
            owner.scrollOutlineTo(position, smoothScroll);
        }
    }
}
