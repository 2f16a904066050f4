/*
 * When run, it hides the progress dialog through hideDialogInChildThread.
 */
package com.media.editor.uiInterface;

import com.media.editor.helper.ProgressDialogHelper;

class StopHelperRunnable implements Runnable {
    final editor_context editor;

    StopHelperRunnable(editor_context editorVar) {
        editor = editorVar;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
