/*
 * Per-frame top-margin updater used by CardScrollView.raiseItemView. It moves an item's top margin
 * from 0 up to selectedTopMargin as the animator runs from 0 to 1.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class CardScrollMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

    final CardScrollView scrollView;
    final View targetView;

    CardScrollMarginUpdater(CardScrollView cardScrollView, View targetView) {

        this.scrollView = cardScrollView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The cast requires the target to sit directly in a FrameLayout, as the items built by
        // setData do.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // Example: selectedTopMargin 30 at value 0.5 gives a margin of 15. The first frame sets it
        // to 0 whatever it was.
        layoutParams.topMargin = (int) (value * scrollView.selectedTopMargin);
        targetView.requestLayout();
    }
}
