/*
 * Removes the owning fragment once an animation ends, reaching the fragment and its
 * FragmentManager through the given HideFragmentRunnable's owner.
 */
package com.media.editor.material.fragment;

import android.view.animation.Animation;

import androidx.fragment.app.FragmentTransaction;

class RemoveFragmentAnimationListener implements Animation.AnimationListener {
    final HideFragmentRunnable runnable;

    RemoveFragmentAnimationListener(HideFragmentRunnable hidefragmentrunnable) {
        runnable = hidefragmentrunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FragmentTransaction fragmenttransaction = runnable.owner.fragmentManager.beginTransaction();
        // The isAdded check skips removal if the fragment is already detached.
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state.
        if (runnable.owner.isAdded()) {
            fragmenttransaction.remove(runnable.owner);
            fragmenttransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
