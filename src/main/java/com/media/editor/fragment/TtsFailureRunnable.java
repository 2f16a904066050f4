/*
 * Handles a TTS failure: target-manufacturer devices run checkTtsInstalled, others show failure in
 * the dialog if present. Unlike StopCheckRunnable, it checks no status and does not stop the
 * engine.
 */
package com.media.editor.fragment;

import com.media.editor.util.utils;

class TtsFailureRunnable implements Runnable {
    final TtsProgressListener owner;


    TtsFailureRunnable(TtsProgressListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        if (utils.isTargetManufacturer()) {
            this.owner.owner.checkTtsInstalled();
        } else if (this.owner.owner.customDialog != null) {
            this.owner.owner.customDialog.showFailure();
        }

    }
}
