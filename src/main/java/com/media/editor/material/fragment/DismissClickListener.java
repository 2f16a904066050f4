/*
 * Hides the soft keyboard for the clicked view first, then dismisses the owning subtitle edit
 * dialog, so the keyboard does not outlive it.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;

class DismissClickListener implements View.OnClickListener{
    final SubtitleEditDialogFragment dialog;
    DismissClickListener(SubtitleEditDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardOfView(v);
        dialog.dismiss();
    }

}
