package com.media.editor.material.audio.slow;

import android.view.animation.Animation;

/**
 * First half of SpannerView's pulse: when the grow-and-fade ends, the reverse half is started on
 * the same time chip, so the chip swells and settles back.
 */
class SpannerPulseListener implements Animation.AnimationListener {
    final SpannerView owner;
    final Animation reverse;

    SpannerPulseListener(SpannerView owner, Animation reverse) {
        this.owner = owner;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.timeLabel.startAnimation(reverse);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
