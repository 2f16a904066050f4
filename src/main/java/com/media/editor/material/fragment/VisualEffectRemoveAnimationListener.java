/*
 * When an animation ends, removes the visual effect fragment through its fragment manager, as a
 * second removal step after VisualEffectHideRunnable. The isAdded check turns this into a no-op
 * once the fragment is no longer added, and commitAllowingStateLoss lets it run after state is
 * saved. Animation start and repeat do nothing.
 */
package com.media.editor.material.fragment;

import android.view.animation.Animation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

class VisualEffectRemoveAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FragmentManager supportFragmentManager = owner.fragment.fragmentManager;
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        if (owner.fragment.isAdded()){
            ft.remove(owner.fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    VisualEffectRemoveAnimationListener(VisualEffectHideRunnable visualEffectHideRunnable) {
        this.owner = visualEffectHideRunnable;
    }

    final VisualEffectHideRunnable owner;
}
