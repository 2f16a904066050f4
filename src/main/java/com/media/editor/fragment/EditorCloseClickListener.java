/*
 * Click handler that stops any material transfer in progress, dismisses the dialog, and then runs
 * an optional follow-up task. The transfer stops before the dialog closes, and the follow-up runs
 * last. A null helper or a null follow-up is skipped.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.ConfirmDialog;

/**
 * 对话框按钮点击：释放资源、关闭对话框并执行后续任务
 */
class EditorCloseClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final EditFragment owner;
    final Runnable onDismissRunnable;

    EditorCloseClickListener(EditFragment owner, ConfirmDialog dialog, Runnable onDismissRunnable) {
        this.owner = owner;
        this.dialog = dialog;
        this.onDismissRunnable = onDismissRunnable;
    }

    @Override
    public void onClick(View v) {
        if (owner.materialHelper2 != null) {
            owner.materialHelper2.stopTransfer();
        }
        dialog.dismiss();
        if (onDismissRunnable != null) {
            onDismissRunnable.run();
        }
    }
}
