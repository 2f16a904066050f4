/*
 * Runnable that passes its captured message to the host's saveProjectThumb when run, so the call
 * can be queued for later.
 */
package com.media.editor.uiInterface;

class ComposeMessageTask implements Runnable {
    final FlowLogToFile host;
    final String message;

    ComposeMessageTask(FlowLogToFile flowLogToFile, String message) {
        this.host = flowLogToFile;
        this.message = message;
    }

    @Override
    public void run() {
        this.host.saveProjectThumb(this.message);
    }
}
