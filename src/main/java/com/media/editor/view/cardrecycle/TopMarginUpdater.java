/*
 * Animation update listener that sets the target's FrameLayout top margin to the animated float
 * times the CardScrollView's selectedTopMargin, truncated to int, and requests a layout; a value
 * of 0.5 with selectedTopMargin 30 gives 15.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class TopMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollView scrollView;
    final View target;

    TopMarginUpdater(CardScrollView scrollView, View target) {
        this.scrollView = scrollView;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        float margin = fraction * scrollView.selectedTopMargin;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
        params.topMargin = (int) margin;
        target.requestLayout();
    }
}
