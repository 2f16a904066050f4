/*
 * Removes the owner fragment with bottom enter and exit animations, installing a
 * RemoveFragmentAnimationListener on the owner before the commit.
 */
package com.media.editor.material.fragment;

import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;

class HideFragmentRunnable implements Runnable {
    final SubtitleStickerContainerFragment owner;

    HideFragmentRunnable(SubtitleStickerContainerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentTransaction fragmentTransaction = this.owner.fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        this.owner.animationListener = new RemoveFragmentAnimationListener(this);
        // The transaction is committed only while the owner is added. commitAllowingStateLoss
        // avoids an exception if the state has already been saved.
        if (this.owner.isAdded()) {
            fragmentTransaction.hide(this.owner);
            fragmentTransaction.remove(this.owner);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
