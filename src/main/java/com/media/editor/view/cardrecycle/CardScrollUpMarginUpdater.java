/*
 * Per-frame top-margin updater for CardScrollUpView. As the animator's value runs, it sets the
 * target's top margin to that fraction of baseTopMargin.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class CardScrollUpMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

    final CardScrollUpView scrollUpView;
    final View targetView;

    CardScrollUpMarginUpdater(CardScrollUpView cardScrollView, View targetView) {

        this.scrollUpView = cardScrollView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float value = (float) animation.getAnimatedValue();
        // The target's parent must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // Example: baseTopMargin 40 at value 0.25 gives 10. Values between whole pixels truncate
        // toward zero.
        layoutParams.topMargin = (int) (value * scrollUpView.baseTopMargin);
        targetView.requestLayout();
    }
}
