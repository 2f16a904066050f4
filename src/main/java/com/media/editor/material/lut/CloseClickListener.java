package com.media.editor.material.lut;

import android.view.View;

/**
 * onEditClosed runs before dismiss, so saving happens while the fragment is still shown.
 */
class CloseClickListener implements View.OnClickListener {

    final LutDialogFragment fragment;

    CloseClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onEditClosed();
        fragment.dismiss();
    }
}
