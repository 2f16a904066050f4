/*
 * Click handler that only dismisses its confirm dialog; the owner fragment is stored but never
 * read in the click.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.ConfirmDialog;

/**
 * 对话框按钮点击：关闭对话框
 */
class EditorCancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final EditFragment owner;

    EditorCancelClickListener(EditFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
