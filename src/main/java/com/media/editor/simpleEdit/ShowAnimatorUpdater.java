/*
 * Per-frame callback that fades exchangeBigBg in and raises exchangeContent, the reverse of
 * HideAnimatorUpdater.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;

class ShowAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_SplitScreen screen;

    ShowAnimatorUpdater(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        screen.exchangeBigBg.setAlpha(progress);
        // With toolbarHeight 200, progress 0 gives a margin of -200 and progress 1 gives 0, so the
        // content ends with zero margin.
        screen.exchangeContentParams.bottomMargin = ((int) (-screen.toolbarHeight * (1.0F - progress)));
        screen.exchangeContent.requestLayout();
    }
}
