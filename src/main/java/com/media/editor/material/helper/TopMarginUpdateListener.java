/*
 * Update listener that writes each animated integer into the view's RelativeLayout top margin; the
 * view's params must be of that type.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class TopMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimationHelper helper;
    final View view;

    TopMarginUpdateListener(AnimationHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        // Changing the params object in place does not relayout the view, so requestLayout runs
        // after every frame.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
        params.topMargin = value;
        this.view.requestLayout();
    }
}
