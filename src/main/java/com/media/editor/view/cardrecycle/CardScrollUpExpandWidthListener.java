/*
 * Per-frame width updater for a CardScrollUpView group. It moves the target view's width from the
 * tag's width field toward its rightOffset as the value runs from 0 to 1.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;

class CardScrollUpExpandWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollUpView;
    final CardScrollUpView.GroupTag groupBean;
    final View targetView;

    CardScrollUpExpandWidthListener(CardScrollUpView cardScrollView, CardScrollUpView.GroupTag groupBean, View targetView) {

        this.scrollUpView = cardScrollView;
        this.groupBean = groupBean;
        this.targetView = targetView;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Example: width 100 and rightOffset 300 at value 0.5 give 100 + 200 × 0.5 = 200. The
        // result is truncated to int before the layout pass.
        float params_width = groupBean.width + (groupBean.rightOffset - groupBean.width) * value;
        targetView.getLayoutParams().width = (int)params_width;
        targetView.requestLayout();
    }
}
