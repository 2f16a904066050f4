/*
 * Holds the CutToFragment whose dealConfirmDo step and confirmDialog field are reached when the
 * button is clicked.
 */
package com.media.editor.material;

import android.view.View;

/**
 * Runs dealConfirmDo, then closes the dialog.
 */
class ResetClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    ResetClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealConfirmDo();
        // The dialog field must already be set, because it is read without a null check.
        this.fragment.confirmDialog.dismiss();
    }
}
