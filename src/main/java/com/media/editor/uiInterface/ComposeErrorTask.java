/*
 * Runnable that handles a failed export. It shows a long toast with the error code, logs the code
 * and message, and notifies the compose listener if one is set. It then flushes the log, and when
 * the crash directory is not empty it packs the crash logs and uploads the zip with an
 * UploadResultListener.
 */
package com.media.editor.uiInterface;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.CrashLogManager;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.qme_glue.QhException;

import com.badlogic.utils.Logger2;

class ComposeErrorTask implements Runnable {
    final QhException error;
    final ComposerCallbackAdapter owner;

    ComposeErrorTask(ComposerCallbackAdapter composerCallbackAdapter, QhException exception) {
        this.owner = composerCallbackAdapter;
        this.error = exception;
    }

    @Override
    public void run() {
        // The numeric error code is appended directly after the localized retry message, with no
        // separator.
        ToastUtils.showLongToast(AssetUtils.getString(R.string.export_error_retry) + this.error.getErrorCode());
        Logger2.write("editor_context", this.error.getErrorCode() + " errorMsg:" + this.error.getMessage());
        if (this.owner.editor.composeListener != null) {
            this.owner.editor.composeListener.onComposeError(this.error);
        }
        // The flush and the crash upload run whether or not a listener is set.
        Logger2.flush();
        String m2 = com.solradex.framework.util.tools.Utils.getM2(MediaApplication.getAppContext());
        if (!FileUtil.isDirEmpty(CrashLogManager.CRASH_DIR)) {
            CrashLogManager.packCrashLogs();
            CrashLogManager.uploadFeedback(CrashLogManager.getCrashZip(), m2, new UploadResultListener(this));
        }
    }
}
