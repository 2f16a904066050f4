package com.media.editor.helper;

import android.view.View;

/**
 * Takes the taps on the size picker's background so they do not reach the views below.
 */
class NoOpClickListener implements View.OnClickListener {
    final SelectResScaleFragment fragment;

    NoOpClickListener(SelectResScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
