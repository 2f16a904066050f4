/*
 * Copies each animated integer value of a ValueAnimator onto a drawable's alpha, so the drawable's
 * opacity follows the animator.
 */
package com.media.editor.material.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SubtitleEditFragment fragment;
    final Drawable drawable;
    AlphaAnimatorListener(SubtitleEditFragment fragment, Drawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Unboxing only works for an integer animator, and Drawable alpha takes values from 0 to
        // 255.
        int alpha = (int) animation.getAnimatedValue();
        drawable.setAlpha(alpha);
    }
};
