/*
 * Holds its fragment and sends every click to redo; any check that something can be restored
 * happens there.
 */
package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Restores the last removed segment.
 */
class RedoClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    RedoClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.redo();
    }
}
