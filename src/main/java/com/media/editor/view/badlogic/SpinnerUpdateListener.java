/*
 * Passes each animated integer to moveSpinner with true as the second argument, where the footer
 * and header rebound updaters pass false.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;

class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SSmartRefreshLayout owner;

    SpinnerUpdateListener(SSmartRefreshLayout layout) {
        owner = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.moveSpinner((Integer) valueAnimator.getAnimatedValue(), true);
    }
}
