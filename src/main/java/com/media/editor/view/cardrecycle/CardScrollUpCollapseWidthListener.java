/*
 * Per-frame width updater for a CardScrollUpView group. It blends the target view's width from the
 * tag's rightOffset toward its width field as the animated value goes from 0 to 1.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;

class CardScrollUpCollapseWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollUpView;
    final CardScrollUpView.GroupTag groupBean;
    final View targetView;

    CardScrollUpCollapseWidthListener(CardScrollUpView cardScrollView, CardScrollUpView.GroupTag groupBean, View targetView) {

        this.scrollUpView = cardScrollView;
        this.groupBean = groupBean;
        this.targetView = targetView;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (float)animator.getAnimatedValue();
        // At 0 the result is rightOffset and at 1 it is width. With rightOffset 300 and width 100,
        // the value 0.25 gives 225 + 25 = 250.
        float params_width = groupBean.rightOffset * (1 - value) + groupBean.width * value;
        targetView.getLayoutParams().width = (int)params_width;
        targetView.requestLayout();
    }
}
