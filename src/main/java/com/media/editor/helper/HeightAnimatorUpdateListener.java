/*
 * Per-frame update that shrinks the fragment's bottom layout from bottomContentHeight toward
 * minHeight, slides it down with a negative bottom margin and fades the edit container as the
 * animated fraction grows.
 */
package com.media.editor.helper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.media.editor.material.subtitle.AbandonableAnimator;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectResScaleFragment fragment;

    HeightAnimatorUpdateListener(final SelectResScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The cast requires the animator to be an AbandonableAnimator; frames from an abandoned
        // one change nothing.
        final AbandonableAnimator cancellableAnimator = (AbandonableAnimator) animation;
        if (!cancellableAnimator.abandoned) {
            final float floatValue = (float) animation.getAnimatedValue();
            // Example: bottomContentHeight 400, minHeight 100 and value 0.5 give height 250,
            // bottom margin -260 and alpha 0.35; alpha clamps to 0 once the value passes about
            // 0.77.
            fragment.bottomLayout.getLayoutParams().height = (int) (fragment.bottomContentHeight + (fragment.minHeight - fragment.bottomContentHeight) * floatValue);
            fragment.bottomLayout.requestLayout();
            RelativeLayout.LayoutParams params = fragment.bottomLayoutParams;
            params.bottomMargin = -(int) (fragment.bottomContentHeight * floatValue * 1.3f);
            fragment.bottomLayout.requestLayout();
            float alpha = 1.0f - floatValue * 1.3f;
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            fragment.editContainer.setAlpha(alpha);
        }
    }
}
