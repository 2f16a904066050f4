/*
 * Per-frame animation callback that moves the joint player control by linearly interpolating a
 * bottom margin between the start and end values.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;

class BottomMarginAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_SplitScreen screen;
    final float startValue;
    final float endValue;

    BottomMarginAnimatorUpdater(Fragment_SplitScreen screen, float startValue, float endValue) {
        this.screen = screen;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        // With startValue 0, endValue 120 and an animated value of 0.25, the margin becomes 30;
        // the int cast drops any fraction.
        float bottomMargin = startValue + (endValue - startValue) * progress;
        screen.bottomParams.bottomMargin = (int) bottomMargin;
        // Editing the layout params object does not start a layout pass on its own, hence this
        // request.
        screen.playerControlJoint.requestLayout();
    }
}
