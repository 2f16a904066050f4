/*
 * Click handler that cancels speech recognition only when both the record helper and its
 * recognizer exist. It then dismisses the confirm dialog and runs the optional confirm task.
 * Missing helpers or a null task are skipped without error.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.ConfirmDialog;

/**
 * 对话框按钮点击：释放资源、关闭对话框并执行后续任务
 */
class EditorTemplateClickListener implements View.OnClickListener {
    final EditFragment owner;
    final ConfirmDialog dialog;
    final Runnable onConfirmRunnable;

    EditorTemplateClickListener(EditFragment owner, ConfirmDialog dialog, Runnable onConfirmRunnable) {
        this.owner = owner;
        this.dialog = dialog;
        this.onConfirmRunnable = onConfirmRunnable;
    }

    @Override
    public void onClick(View v) {
        if (owner.recordHelper != null && owner.recordHelper.recognitionHelper != null) {
            owner.recordHelper.recognitionHelper.cancel();
        }
        dialog.dismiss();
        if (onConfirmRunnable != null) {
            onConfirmRunnable.run();
        }
    }
}
