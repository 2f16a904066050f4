/*
 * Runnable that hides the shared progress dialog through ProgressDialogHelper's child-thread
 * method. The stored editor context is not used by run.
 */
package com.media.editor.uiInterface;

import com.media.editor.helper.ProgressDialogHelper;

class HelperRefreshTask implements Runnable {
    final editor_context editor;

    HelperRefreshTask(editor_context editorContext) {
        this.editor = editorContext;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
