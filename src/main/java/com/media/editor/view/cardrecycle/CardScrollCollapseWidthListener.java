/*
 * Per-frame width updater that shrinks a CardScrollView group from its expanded width to its
 * collapsed width. It is driven by a 0→1 animator that CardScrollView's collapseGroupView starts.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;

class CardScrollCollapseWidthListener implements ValueAnimator.AnimatorUpdateListener {

    final CardScrollView scrollView;
    final CardScrollView.TypeViewBean groupBean;
    final View targetView;

    CardScrollCollapseWidthListener(CardScrollView cardScrollView, CardScrollView.TypeViewBean groupBean, View targetView) {

        this.scrollView = cardScrollView;
        this.groupBean = groupBean;
        this.targetView = targetView;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (float)animator.getAnimatedValue();
        // Linear blend from expandedWidth at 0 to collapsedWidth at 1. With expanded 300 and
        // collapsed 100, a value of 0.5 gives 200, then truncates to int.
        float params_width = groupBean.expandedWidth * (1 - value) + groupBean.collapsedWidth * value;
        targetView.getLayoutParams().width = (int)params_width;
        targetView.requestLayout();
    }
}
