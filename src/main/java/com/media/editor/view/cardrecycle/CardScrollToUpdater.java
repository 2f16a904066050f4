package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;

/**
 * Scrolls the card view from where it is when the animation is made to targetX, following the
 * animated fraction (0 to 1).
 */
class CardScrollToUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CardScrollView scrollView;
    final int startX;
    final int targetX;

    CardScrollToUpdater(CardScrollView scrollView, int targetX) {
        this.scrollView = scrollView;
        this.startX = scrollView.getScrollX();
        this.targetX = targetX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        scrollView.scrollTo((int) (startX + (targetX - startX) * fraction), 0);
    }
}
