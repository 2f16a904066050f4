/*
 * Connects TransferDurationHelper to XFVoiceToSubtitleViewHelper: a retry restarts recognition,
 * proceed shows the transferring state, and each result is stored as the helper's recognizing
 * flag.
 */
package com.media.editor.material.helper;

class TransferCallbackAdapter implements TransferDurationHelper.TransferCallback {
    final XFVoiceToSubtitleViewHelper owner;

    TransferCallbackAdapter(XFVoiceToSubtitleViewHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onRetry() {
        owner.retryRecognition();
    }

    @Override
    public void onProceed() {

        owner.showTransferring();
    }

    @Override
    public void onResult(boolean bResult) {
        owner.recognizing = bResult;
    }
}
