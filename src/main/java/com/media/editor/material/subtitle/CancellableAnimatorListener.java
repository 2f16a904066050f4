/*
 * Leaves cancel and repeat events as no-ops, so subclasses only write start and end. The stored
 * animator is the one whose abandoned flag they read.
 */
package com.media.editor.material.subtitle;

import android.animation.Animator;

/**
 * 持有所监听的可作废动画，子类在结束时检查它是否已作废
 */
public abstract class CancellableAnimatorListener implements Animator.AnimatorListener {
    protected AbandonableAnimator animator;

    public CancellableAnimatorListener(AbandonableAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
