/*
 * Click listener that the fragment attaches to the title bar's cancel button. It leaves through
 * commitAndDismiss, restoring the recorded offset.
 */
package com.media.editor.material.audio;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AudioCutDialogFragment fragment;

    ConfirmClickListener(AudioCutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.commitAndDismiss();
    }
}
