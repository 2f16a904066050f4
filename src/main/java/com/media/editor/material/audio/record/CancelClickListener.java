package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Leaves the panel, asking first when something was recorded.
 */
class CancelClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    CancelClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealLeave(false);
    }
}
