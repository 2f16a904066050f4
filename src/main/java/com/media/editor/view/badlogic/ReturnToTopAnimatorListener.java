/*
 * When a first animation ends, chains a second one that brings the spinner from its current value
 * back to 0, decelerating, and reuses the layout's shared reboundUpdateListener and
 * reboundEndListener.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class ReturnToTopAnimatorListener extends AnimatorListenerAdapter {
    final SSmartRefreshLayout owner;

    ReturnToTopAnimatorListener(SSmartRefreshLayout layout) {
        owner = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.reboundAnimator = ValueAnimator.ofInt(owner.spinner, 0);
        // Two thirds of reboundDuration, multiplied before dividing; e.g. 300 gives 600 / 3 = 200.
        owner.reboundAnimator.setDuration(owner.reboundDuration * 2 / 3);
        owner.reboundAnimator.setInterpolator(new DecelerateInterpolator());
        owner.reboundAnimator.addUpdateListener(owner.reboundUpdateListener);
        owner.reboundAnimator.addListener(owner.reboundEndListener);
        owner.reboundAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
