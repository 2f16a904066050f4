/*
 * Click handler that runs the fragment's back handling first and then dismisses the common dialog,
 * so back handling happens while the dialog is still showing.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.CommonDialog;

/**
 * 对话框按钮点击：执行返回处理并关闭对话框
 */
class EditorDoneClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final EditFragment owner;

    EditorDoneClickListener(EditFragment owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.handleBack();
        dialog.dismiss();
    }
}
