/*
 * Keeps LoadingView's animation looping. Each start or repeat flips the reversed flag, and each
 * end restarts the animator unless a cancel has been seen.
 */
package com.media.editor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LoadingAnimatorListener extends AnimatorListenerAdapter {
    final LoadingView loadingView;

    LoadingAnimatorListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.loadingView.reversed = !this.loadingView.reversed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationCancel before onAnimationEnd when an animator is cancelled, so
        // cancelled is already true here and the loop stops.
        if (!this.loadingView.cancelled) {
            this.loadingView.loadingAnimator.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.loadingView.cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        this.loadingView.reversed = !this.loadingView.reversed;
    }
}
