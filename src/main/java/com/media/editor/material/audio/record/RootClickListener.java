package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Consumes clicks on the panel so they do not reach the editor underneath.
 */
class RootClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    RootClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
