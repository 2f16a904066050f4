/*
 * Animator listener that, when the animation ends, cancels and drops the held animator unless it
 * was abandoned, then dismisses the fragment at once.
 */
package com.media.editor.helper;

import android.animation.Animator;

import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.material.subtitle.CancellableAnimatorListener;

class AnimationEndListener extends CancellableAnimatorListener {
    final SelectResScaleFragment fragment;

    AnimationEndListener(final SelectResScaleFragment fragment, final AbandonableAnimator cancellableAnimator) {
        super(cancellableAnimator);
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (animator != null && !animator.abandoned) {
            animator.cancel();
            animator = null;
        }
        // Dismissal runs whether the animator was abandoned, already cleared or just cancelled.
        fragment.dismissImmediately();
    }

    @Override
    public void onAnimationStart(final Animator animation) {
    }
}
