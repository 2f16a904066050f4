/*
 * End-of-animation listener that cancels its tracked animator, unless that animator was abandoned,
 * and resets the fragment's lastSelectIndex.
 */
package com.media.editor.material;

import android.animation.Animator;

import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.material.subtitle.CancellableAnimatorListener;

class AnimatorEndListener extends CancellableAnimatorListener {
    final CutToFragment fragment;

    AnimatorEndListener(CutToFragment fragment, AbandonableAnimator animator) {
        super(animator);
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An abandoned or already cleared animator is skipped, so the reset runs at most once for
        // each listener.
        if (animator != null && !animator.abandoned) {
            animator.cancel();
            // Clearing the reference makes a second end event fall into the null check.
            animator = null;
            fragment.lastSelectIndex = -11;
        }
    }
}
