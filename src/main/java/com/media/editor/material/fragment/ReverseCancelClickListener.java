/*
 * Cancel button for the reverse dialog; dismissing removes the fragment, and its onDestroy then
 * cancels the running reverse.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ReverseCancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    ReverseCancelClickListener(ReversePlayDialogFragment reversePlayDialogFragment) {
        this.dialog = reversePlayDialogFragment;
    }

    final ReversePlayDialogFragment dialog;
}
