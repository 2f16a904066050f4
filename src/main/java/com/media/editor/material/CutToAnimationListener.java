/*
 * Ends a CutToFragment animation. On end it cancels a live animator, drops the reference and
 * resets the fragment's lastSelectIndex to -11; start events are ignored.
 */
package com.media.editor.material;

import android.animation.Animator;

import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.material.subtitle.CancellableAnimatorListener;

class CutToAnimationListener extends CancellableAnimatorListener {
    final CutToFragment fragment;

    CutToAnimationListener(CutToFragment cutToFragment, AbandonableAnimator animator) {
        super(animator);
        this.fragment = cutToFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.animator != null && !this.animator.abandoned) {
            this.animator.cancel();
            this.animator = null;
            // This runs only for a live animator, so an abandoned animation leaves lastSelectIndex
            // unchanged.
            fragment.lastSelectIndex = -11;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {}
}
