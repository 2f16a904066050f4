/*
 * Drives one CutToFragment animation frame by frame. While the animator is not abandoned, it
 * shrinks two fragment values toward zero as the animated fraction goes from 0 to 1. It then
 * redraws the adapter items at upIndex and upIndex + 1 so they pick up the new sizes.
 */
package com.media.editor.material;

import android.animation.ValueAnimator;

import com.badlogic.utils.Logger2;
import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.util.ScreenUtils;

class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CutToFragment fragment;

    ProgressAnimatorUpdateListener(CutToFragment cutToFragment) {
        this.fragment = cutToFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to be an AbandonableAnimator, and an abandoned one leaves
        // the fragment untouched.
        if (!((AbandonableAnimator) animation)
                .abandoned) {
            // The animator must produce Float values, or this cast fails.
            float floatValue = ((Float) animation.getAnimatedValue()).floatValue
                    ();
            // This scales the item width down by the fraction: with itemWidthPx 200 and a value of
            // 0.25, unusedCount is 150.
            fragment.unusedCount = (int) ((fragment.itemWidthPx) *
                    (1 - floatValue));
            // A 15dp size is scaled the same way: at density 2 that is 30px, and a value of 0.5
            // gives 15.
            fragment.unusedIndex = (int) (ScreenUtils
                    .dp2pxByDensity(fragment.getContext(), 15.0F) *
                    (1 - floatValue));
            fragment.transitionAdapter.notifyItemChanged(fragment.upIndex);
            fragment.transitionAdapter.notifyItemChanged(fragment.upIndex + 1);
            // Logging is wrapped in its own try so that a failure there cannot break the frame
            // update.
            try {
                Logger2.i("dbg02",
                        "190523c-CutToFragment-deal_valueAnimator_up-onAnimationUpdate-((MValueAnimator)animation)" +
                                ".abandoned->" + ((AbandonableAnimator) animation)
                                .abandoned + "-animation.getAnimatedValue()->" + animation
                                .getAnimatedValue());
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
