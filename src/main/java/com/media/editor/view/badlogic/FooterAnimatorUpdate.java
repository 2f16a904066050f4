/*
 * Feeds each animated integer from the footer rebound animator to moveSpinner, passing false as
 * the second argument where SpinnerUpdateListener passes true.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;

class FooterAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    final FooterSpringBack owner;

    FooterAnimatorUpdate(FooterSpringBack springBack) {
        owner = springBack;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.layout.moveSpinner((Integer) valueAnimator.getAnimatedValue(), false);
    }
}
