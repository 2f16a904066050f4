package com.media.editor.commonui;

import android.view.View;

/**
 * Cancel on the "play without Wi-Fi?" prompt: closes the prompt and leaves the video stopped.
 */
class CancelClickListener implements View.OnClickListener {
    final BaseVideoDialogFragment fragment;

    CancelClickListener(BaseVideoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
        }
    }
}
