/*
 * Animates the height of the fragment's rlContainer by writing each animated integer into one
 * shared LayoutParams object and setting it on the view again.
 */
package com.media.editor.material.fragment;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SubtitleEditFragment fragment;
    final RelativeLayout.LayoutParams params;

    HeightAnimatorListener(SubtitleEditFragment fragment, RelativeLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        params.height = animatedValue;
        // Setting the params again requests a new layout; changing the height field alone would
        // not.
        fragment.rlContainer.setLayoutParams(params);
    }
};
