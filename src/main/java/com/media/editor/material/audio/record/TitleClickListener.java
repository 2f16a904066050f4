package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Logs the scroll position (debug builds with the YUV library).
 */
class TitleClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    TitleClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.test_a();
    }
}
