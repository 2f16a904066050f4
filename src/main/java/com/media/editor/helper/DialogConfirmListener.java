package com.media.editor.helper;

import android.view.View;

/**
 * The back button of the size picker: closes it.
 */
class DialogConfirmListener implements View.OnClickListener {
    final SelectResScaleFragment fragment;

    DialogConfirmListener(SelectResScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
