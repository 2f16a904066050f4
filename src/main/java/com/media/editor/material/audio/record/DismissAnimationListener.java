package com.media.editor.material.audio.record;

import android.view.animation.Animation;

/**
 * Removes the recording panel once its exit animation has played, if dismiss has not already.
 */
class DismissAnimationListener implements Animation.AnimationListener {
    final RecordFragment fragment;

    DismissAnimationListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.isAdded() && fragment.fragmentManager3 != null) {
            fragment.fragmentManager3.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
