package com.media.editor.material.audio.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Gives the record button the background of its new state once the morph ends.
 */
class AnimationEndHandler extends AnimatorListenerAdapter {
    final RecordFragment fragment;

    AnimationEndHandler(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.recordButton.setBackground(fragment.targetBackground);
    }
}
