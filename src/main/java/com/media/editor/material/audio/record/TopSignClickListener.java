/*
 * Touch listener that switches the waveform to its non-record drawing on any touch and refreshes
 * the background; returning false leaves the event unconsumed.
 */
package com.media.editor.material.audio.record;

import android.view.MotionEvent;
import android.view.View;

class TopSignClickListener implements View.OnTouchListener {
    final RecordFragment fragment;

    TopSignClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.waveView.setRecordMode(false);
        this.fragment.waveBg.refresh();
        return false;
    }
}
