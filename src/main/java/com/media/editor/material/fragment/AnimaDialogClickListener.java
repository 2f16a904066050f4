/*
 * Click listener that forwards every click to the dialog's applyAnimaToSticker, whichever view was
 * clicked.
 */
package com.media.editor.material.fragment;

import android.view.View;

class AnimaDialogClickListener implements View.OnClickListener {
    final FragmentAnimaDialog dialog;

    AnimaDialogClickListener(FragmentAnimaDialog fragmentAnimaDialog) {
        this.dialog = fragmentAnimaDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.applyAnimaToSticker();
    }
}
