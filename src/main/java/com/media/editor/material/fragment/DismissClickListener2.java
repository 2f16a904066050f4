package com.media.editor.material.fragment;

import android.view.View;

/**
 * Dismissing destroys the dialog, and its onDestroy cancels the running reverse.
 */
class DismissClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    DismissClickListener2(ReversePlayDialogFragment reversePlayDialogFragment) {
        this.dialog = reversePlayDialogFragment;
    }

    final ReversePlayDialogFragment dialog;
}
