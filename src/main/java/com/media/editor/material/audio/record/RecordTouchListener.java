package com.media.editor.material.audio.record;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the wave's scroll view handle drags itself; the redraw follows from ScrollSyncListener.
 */
class RecordTouchListener implements View.OnTouchListener {
    final RecordFragment fragment;

    RecordTouchListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
