package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Joins the recordings into one file, hands it on and closes the panel.
 */
class ConfirmClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    ConfirmClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmWav();
        fragment.onReadyToPlay();
    }
}
