/*
 * Runnable that calls the host's writeLogWithBackup with the captured path and flag when run, so
 * the write can be deferred.
 */
package com.media.editor.uiInterface;

class ComposeStateTask implements Runnable {
    final FlowLogToFile host;
    final String path;
    final boolean safe;

    ComposeStateTask(FlowLogToFile flowLogToFile, String path, boolean safe) {
        this.host = flowLogToFile;
        this.path = path;
        this.safe = safe;
    }

    @Override
    public void run() {
        this.host.writeLogWithBackup(this.path, this.safe);
    }
}
