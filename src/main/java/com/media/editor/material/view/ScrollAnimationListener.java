/*
 * Moves the inner view of a RebounceHorizontalScrollView on each animation frame, setting its left
 * edge to the animated value while keeping its width, top and bottom.
 */
package com.media.editor.material.view;

import android.animation.ValueAnimator;

/**
 * 滚动动画监听器
 */
class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final RebounceHorizontalScrollView scrollView;

    ScrollAnimationListener(RebounceHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 按动画值水平平移内部视图
        int value = (Integer) valueAnimator.getAnimatedValue();
        // The animator must produce Integer values, as ValueAnimator.ofInt does, or the cast
        // fails. A value of -50 with a width of 400 gives left -50 and right 350.
        int left = value;
        int right = value + scrollView.innerView.getWidth();
        scrollView.innerView.layout(left, scrollView.innerView.getTop(), right, scrollView.innerView.getBottom());
    }
}
