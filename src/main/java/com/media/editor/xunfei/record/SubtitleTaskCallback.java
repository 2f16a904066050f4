/*
 * Duration-check callback given to TransferDurationHelper. A retry hides the panel; proceeding
 * switches the panel to its transferring state and then starts recognition through it.
 */
package com.media.editor.xunfei.record;

import com.media.editor.material.helper.TransferDurationHelper;

class SubtitleTaskCallback implements TransferDurationHelper.TransferCallback {
    final XunfeiRecordSubtitleManager manager;

    SubtitleTaskCallback(XunfeiRecordSubtitleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRetry() {
        this.manager.panel.hide();
    }

    @Override
    public void onProceed() {
        this.manager.panel.showTransferring();
        this.manager.panel.startRecording();
    }

    @Override
    public void onResult(boolean result) {
    }
}
