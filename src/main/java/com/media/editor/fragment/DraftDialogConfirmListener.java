/*
 * Confirm-button listener for the dialog that EditorSaveClickListener shows in photo mode.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.ConfirmDialog;

class DraftDialogConfirmListener implements View.OnClickListener {
    final EditorSaveClickListener owner;
    final ConfirmDialog dialog;

    DraftDialogConfirmListener(EditorSaveClickListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The EditFragment's back handling runs before the dialog is dismissed.
        owner.owner.handleBack();
        dialog.dismiss();
    }
}
