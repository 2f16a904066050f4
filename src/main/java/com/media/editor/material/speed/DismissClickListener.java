/*
 * Click handler that first applies the dialog fragment's chosen speed and then dismisses the
 * dialog.
 */
package com.media.editor.material.speed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SpeedDialogFragment fragment;

    DismissClickListener(SpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applySpeed();
        fragment.dismiss();
    }
}
