/*
 * Runs when the dialog is dismissed: it calls onPauseApply on the owning LutDialogFragment, then
 * calls dismiss on that same fragment.
 */
package com.media.editor.material.lut;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    final LutDialogFragment fragment;

    DialogDismissListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.onPauseApply();
        fragment.dismiss();
    }
}
