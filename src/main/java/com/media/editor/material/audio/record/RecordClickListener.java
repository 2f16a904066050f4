/*
 * Click listener that forwards every click, whichever view it came from, to the fragment's
 * showPauseIcon().
 */
package com.media.editor.material.audio.record;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    RecordClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.showPauseIcon();
    }
}
