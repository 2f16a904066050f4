/*
 * Copies the animator's current fraction into LoadingView on every update and invalidates the view
 * so it redraws with the new value.
 */
package com.media.editor.view;

import android.animation.ValueAnimator;

class LoadingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView loadingView;

    LoadingAnimatorUpdateListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.loadingView.animatedFraction = animation.getAnimatedFraction();
        this.loadingView.invalidate();
    }
}
