/*
 * Holds its fragment and sends every click to onRecordClick; the choice between starting and
 * stopping is made there.
 */
package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Starts or stops recording.
 */
class RecordLayoutClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    RecordLayoutClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRecordClick();
    }
}
