/*
 * Defers the owner's move to a target position until the colour scroller's first global layout
 * pass, then detaches itself so the move runs only once.
 */
package com.media.editor.material.audio;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class MoveOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TrackBgColorFragment owner;
    final int targetPosition;
    final boolean smoothScroll;
    /**
     * Set after the first layout pass so the move runs only once.
     */
    boolean done;
    
    MoveOnLayoutListener(TrackBgColorFragment owner, int targetPosition, boolean smoothScroll) {
        this.owner = owner;
        this.targetPosition = targetPosition;
        this.smoothScroll = smoothScroll;
        this.done = false;
    }
    
    @Override
    public void onGlobalLayout() {
        if (!this.done) {
            this.done = true;
            // The owner's reference and the observer registration are both cleared before the
            // move, so a layout set off by the move cannot start it again.
            this.owner.globalLayoutListener = null;
            Tools.removeOnGlobalLayoutListener(this.owner.colorScroller.getViewTreeObserver(), this);
            this.owner.moveToPositionNext(this.targetPosition, this.smoothScroll);
        }
    }
}
