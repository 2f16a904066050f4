/*
 * Holds its fragment and sends every click to undo; any check that a segment exists happens there.
 */
package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Removes the last recorded segment.
 */
class UndoClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    UndoClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.undo();
    }
}
