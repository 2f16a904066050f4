/*
 * When the dismiss animation ends, removes the fragment through its fragmentManager; start and
 * repeat events are ignored.
 */
package com.media.editor.record;

import android.view.animation.Animation;

import androidx.fragment.app.FragmentTransaction;

class DismissAnimationListener implements Animation.AnimationListener {
    final RecordEditDialogFragment fragment;

    DismissAnimationListener(RecordEditDialogFragment recordEditDialogFragment) {
        fragment = recordEditDialogFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FragmentTransaction beginTransaction = fragment.fragmentManager.beginTransaction();
        // When the fragment is no longer added, the transaction begun above is never committed, so
        // nothing happens.
        if (fragment.isAdded()) {
            beginTransaction.remove(fragment);
            // commitAllowingStateLoss lets the removal go through after the host's state has been
            // saved, where commit would throw.
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
