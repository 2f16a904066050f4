/*
 * Animator update listener that moves the owner's tipView up by topOffset times the animated
 * value; topOffset 40 at value 0.5 gives translationY -20.
 */
package com.media.editor.helper;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TailTipHelper owner;

    TranslationUpdateListener(TailTipHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        float deltaY = owner.topOffset * progress;
        // Frames that arrive while tipView is null are ignored.
        if (owner.tipView != null){
            owner.tipView.setTranslationY(-deltaY);
            owner.tipView.requestLayout();
        }
    }
}
