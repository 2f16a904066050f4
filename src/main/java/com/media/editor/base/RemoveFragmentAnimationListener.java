/*
 * Removes a BaseEditFragment from its fragment manager when an animation ends, but only while the
 * fragment is still added. commitAllowingStateLoss lets the removal go through even after the host
 * state has been saved. Start and repeat events are ignored.
 */
package com.media.editor.base;

import android.view.animation.Animation;

import androidx.fragment.app.FragmentTransaction;

class RemoveFragmentAnimationListener implements Animation.AnimationListener {
    final BaseEditFragment fragment;

    RemoveFragmentAnimationListener(BaseEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FragmentTransaction transaction = this.fragment.fragmentManager.beginTransaction();
        if (this.fragment.isAdded()) {
            transaction.remove(this.fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
