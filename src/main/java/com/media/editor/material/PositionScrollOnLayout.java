/*
 * A one-shot layout listener. It waits for transitionRecycler's next layout, then calls
 * moveToPositionNext with the stored index and smooth flag.
 */
package com.media.editor.material;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class PositionScrollOnLayout implements ViewTreeObserver.OnGlobalLayoutListener
{
    final CutToFragment fragment;
    final int index;
    final boolean smoothScroll;

    boolean done;

    PositionScrollOnLayout(CutToFragment cutToFragment, int position, boolean smooth) {
        fragment = cutToFragment;
        index = position;
        smoothScroll = smooth;

        done = false;
    }

    @Override
    public void onGlobalLayout() {
        // done limits the move to a single run. fragment.moveLayoutListener is cleared and the
        // listener removed before the move is made.
        if (!done)
        {
            done = true;
            fragment.moveLayoutListener = null;
            Tools.removeOnGlobalLayoutListener(fragment.transitionRecycler.getViewTreeObserver(), this);
            fragment.moveToPositionNext(index, smoothScroll);
        }
    }
}
