package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;

/**
 * Scrolls the card view from where it is when the animation is made to endX, following the
 * animated fraction (0 to 1).
 */
class ScrollUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollUpView scrollUpView;
    final int startX;
    final int endX;

    ScrollUpdater(CardScrollUpView scrollUpView, int endX) {
        this.scrollUpView = scrollUpView;
        this.startX = scrollUpView.getScrollX();
        this.endX = endX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        scrollUpView.scrollTo((int) (startX + (endX - startX) * fraction), 0);
    }
}
