/*
 * Click handler for the dialog's keep choice. It dismisses the dialog and calls nothing on the
 * fragment, so recording state and the open panel stay as they were.
 */
package com.media.editor.material.audio.record;

import android.view.View;

import com.media.editor.util.ConfirmDialog;

/**
 * The user keeps the recordings: only the dialog closes.
 */
class CancelLeaveListener implements View.OnClickListener {
    final RecordFragment fragment;
    final ConfirmDialog dialog;

    CancelLeaveListener(RecordFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
