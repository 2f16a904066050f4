/*
 * Per-frame width updater that widens a CardScrollView group from its collapsed to its expanded
 * width. It runs under the 0→1 animator that expandGroupView starts, and each frame requests a
 * fresh layout.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;

class CardScrollExpandWidthListener implements ValueAnimator.AnimatorUpdateListener {

    final CardScrollView scrollView;
    final CardScrollView.TypeViewBean groupBean;
    final View targetView;

    CardScrollExpandWidthListener(CardScrollView cardScrollView, CardScrollView.TypeViewBean groupBean, View targetView) {

        this.scrollView = cardScrollView;
        this.groupBean = groupBean;
        this.targetView = targetView;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float value = (float) animation.getAnimatedValue();
        // Example: collapsed 100 and expanded 300 at value 0.25 give 100 + 200 × 0.25 = 150. At 1
        // the group reaches exactly expandedWidth.
        float params_width = groupBean.collapsedWidth + (groupBean.expandedWidth - groupBean.collapsedWidth) * value;
        targetView.getLayoutParams().width = (int)params_width;
        targetView.requestLayout();
    }
}
