/*
 * When the animation ends, it schedules MarginResetRunnable to restore the preview's bottom
 * margin, unless the bottom panel is currently shown.
 */
package com.media.editor.fragment;

import android.view.animation.Animation;

class MarginAnimationListener implements Animation.AnimationListener {

    final EditFragment owner;
    final int marginBottom;

    MarginAnimationListener(EditFragment owner, int marginBottom) {
        this.owner = owner;
        this.marginBottom = marginBottom;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.isBottomPanelShown)
            return;
        // The reset waits 200 ms when scrollOffset is exactly 0, and is posted with no delay
        // otherwise.
        owner.handler.postDelayed(new MarginResetRunnable(this), owner.scrollOffset == 0.0F ? 200 : 0);
    }
}
