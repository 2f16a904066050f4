/*
 * Runnable that releases the shared ProjectListManager singleton when run. It never reads the host
 * reference it stores.
 */
package com.media.editor.uiInterface;

import com.media.editor.mainedit.ProjectListManager;

class EditorControllerTask implements Runnable {
    final FlowLogToFile host;

    EditorControllerTask(FlowLogToFile flowLogToFile) {
        this.host = flowLogToFile;
    }

    @Override
    public void run() {
        ProjectListManager.getInstance().release();
    }
}
