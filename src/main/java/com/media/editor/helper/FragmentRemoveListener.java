/*
 * Animation listener that removes the size picker when the animation it is attached to ends; its
 * start and repeat callbacks do nothing.
 */
package com.media.editor.helper;

import android.view.animation.Animation;

/**
 * Removes the size picker once its hide animation has run.
 */
class FragmentRemoveListener implements Animation.AnimationListener {
    final SelectResScaleFragment fragment;

    FragmentRemoveListener(SelectResScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only at the end, so the picker leaves after the hide animation has finished.
        fragment.dismissImmediately();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
