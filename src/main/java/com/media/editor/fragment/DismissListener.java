/*
 * Callbacks for the TTS loading dialog: close stops speech when an engine exists, and dismiss
 * passes the fragment's pendingPath, lastTimestamp and draftTag to addTtsToLine.
 */
package com.media.editor.fragment;

import com.media.editor.widget.TtsLoadingDialog;

class DismissListener implements TtsLoadingDialog.DialogCallback {
    final EditFragment owner;


    DismissListener(EditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void close() {
        if (this.owner.textToSpeech != null) {
            this.owner.textToSpeech.stop();
        }

    }

    @Override
    public void onDismiss() {
        this.owner.addTtsToLine(this.owner.pendingPath, this.owner.lastTimestamp, this.owner.draftTag);
    }
}
