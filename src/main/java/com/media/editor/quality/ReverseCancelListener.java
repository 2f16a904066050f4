/*
 * Cancel click logs, asks the dialog's reverser to stop if one exists, and dismisses the dialog,
 * allowing state loss, only while FragmentHelper reports it available.
 */
package com.media.editor.quality;

import android.view.View;

import com.media.editor.material.helper.FragmentHelper;

import com.badlogic.utils.Logger2;

class ReverseCancelListener implements View.OnClickListener {

    final ReverseVideoDialog owner;

    ReverseCancelListener(ReverseVideoDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Logger2.i("mtest", "reverse cancel");
        if (owner.reverser != null) {
            owner.reverser.cancelReverse();
        }
        if (FragmentHelper.isFragmentAvailable(owner)) {
            owner.dismissAllowingStateLoss();
        }
    }
}
