/*
 * Click handler for a close view: it calls onPauseApply on the owning LutDialogFragment and then
 * dismisses that fragment.
 */
package com.media.editor.material.lut;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final LutDialogFragment fragment;

    DialogCloseClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPauseApply();
        fragment.dismiss();
    }
}
