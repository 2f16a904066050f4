/*
 * Runnable that reports a preview error: it logs the error code, followed by the message when that
 * is non-empty, then hands the code to the owner editor's preview listener if one is set. The
 * listener receives only the code; the message reaches only the log.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.qihoo.qme_glue.QhException;

import com.badlogic.utils.Logger2;

class PreviewErrorNotifier implements Runnable {
    final EditorPlaybackCallback owner;
    final QhException exception;

    PreviewErrorNotifier(EditorPlaybackCallback owner, QhException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public void run() {
        String str = "" + this.exception.getErrorCode();
        if (!TextUtils.isEmpty(this.exception.getMessage())) {
            str += " " + this.exception.getMessage();
        }

        Logger2.e("Kevin", "====onPreviewError " + str);
        if (this.owner.editor.previewListener != null) {
            this.owner.editor.previewListener.onPreviewError(this.exception.getErrorCode());
        }

    }
}
