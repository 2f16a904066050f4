/*
 * Ends a CutToFragment animation. When the animation ends and the animator was not abandoned, it
 * cancels the animator and drops the reference; start events are ignored.
 */
package com.media.editor.material;

import android.animation.Animator;

import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.material.subtitle.CancellableAnimatorListener;

class CutToAnimationEndListener extends CancellableAnimatorListener {
    final CutToFragment fragment;

    CutToAnimationEndListener(CutToFragment fragment, AbandonableAnimator animator) {
        super(animator);
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the reference makes any later end callback a no-op.
        if (this.animator != null && !this.animator.abandoned) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {}
}
