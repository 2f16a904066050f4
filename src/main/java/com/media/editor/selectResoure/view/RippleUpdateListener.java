/*
 * Turns each animation frame into a progress value for the ripple layout.
 */
package com.media.editor.selectResoure.view;

import android.animation.ValueAnimator;

class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RectRippleLayout layout;
    final float startValue;

    final float endValue;

    RippleUpdateListener(RectRippleLayout layout, float startValue, float endValue) {
        this.layout = layout;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // getAnimatedFraction already includes the interpolator. For a hide from 1 to 0, a
        // fraction of 0.25 gives 1 + (0 - 1) * 0.25 = 0.75.
        float progress = startValue + (endValue - startValue) * animator.getAnimatedFraction();
        layout.setProgress(progress);
    }
}
