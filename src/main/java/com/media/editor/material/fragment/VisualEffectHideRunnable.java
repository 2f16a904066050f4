/*
 * Hides and removes the visual effect fragment in one animated transaction, after first giving it
 * a VisualEffectRemoveAnimationListener. commitAllowingStateLoss lets this run after state is
 * saved, at the cost of the change possibly not surviving a state restore. A fragment that is not
 * added still gets the listener but no transaction.
 */
package com.media.editor.material.fragment;

import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;

class VisualEffectHideRunnable implements Runnable{
    @Override
    public void run() {
        FragmentTransaction ft = fragment.fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        fragment.animationListener = new VisualEffectRemoveAnimationListener(this);
        if (fragment.isAdded()){
            ft.hide(fragment);
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    VisualEffectHideRunnable(VisualEffectMainFragment visualEffectMainFragment) {
        this.fragment = visualEffectMainFragment;
    }

    final VisualEffectMainFragment fragment;
}
