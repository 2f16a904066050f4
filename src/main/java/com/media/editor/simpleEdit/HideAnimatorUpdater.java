/*
 * Per-frame callback that fades out exchangeBigBg and lowers exchangeContent's bottom margin as
 * the animated value rises.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;

class HideAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_SplitScreen screen;

    HideAnimatorUpdater(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        screen.exchangeBigBg.setAlpha(1.0F - progress);
        // With toolbarHeight 200 and progress 0.5 the margin is -100, and at progress 1 it is
        // -200; this is the reverse of ShowAnimatorUpdater.
        screen.exchangeContentParams.bottomMargin = ((int) (-screen.toolbarHeight * progress));
        screen.exchangeContent.requestLayout();
    }
}
