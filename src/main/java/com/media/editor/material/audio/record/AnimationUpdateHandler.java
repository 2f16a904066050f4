package com.media.editor.material.audio.record;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Morphs the record button between its ready and recording shapes: size and text alpha follow
 * the animated fraction from the fragment's from/to values.
 */
class AnimationUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    final RecordFragment fragment;

    AnimationUpdateHandler(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = fragment.recordButton.getLayoutParams();
        params.width = (int) (fragment.widthFrom + (fragment.widthTo - fragment.widthFrom) * value);
        params.height = (int) (fragment.heightFrom + (fragment.heightTo - fragment.heightFrom) * value);
        fragment.recordButton.requestLayout();
        fragment.recordText.setAlpha(fragment.alphaFrom + (fragment.alphaTo - fragment.alphaFrom) * value);
    }
}
