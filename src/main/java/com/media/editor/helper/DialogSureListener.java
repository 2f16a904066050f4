package com.media.editor.helper;

import android.view.View;

/**
 * The confirm button of the size picker: applies the chosen size.
 */
class DialogSureListener implements View.OnClickListener {
    final SelectResScaleFragment fragment;

    DialogSureListener(SelectResScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealSure();
    }
}
