package com.media.editor.material.audio.record;

import android.view.View;

import com.media.editor.util.ConfirmDialog;

/**
 * The user gives up the recordings: the dialog closes and the panel leaves.
 */
class ConfirmLeaveListener implements View.OnClickListener {
    final RecordFragment fragment;
    final boolean onKeyMark;
    final ConfirmDialog dialog;

    ConfirmLeaveListener(RecordFragment fragment, boolean onKeyMark, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.onKeyMark = onKeyMark;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.finishLeave(onKeyMark);
    }
}
