/*
 * Does nothing unless ttsStatus is still 0. In that case, target-manufacturer devices run
 * checkTtsInstalled, other devices show failure in the dialog if one exists, and any TTS engine is
 * stopped.
 */
package com.media.editor.fragment;

import com.media.editor.util.utils;

class StopCheckRunnable implements Runnable {
    final TtsProgressListener owner;


    StopCheckRunnable(TtsProgressListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        if (this.owner.owner.ttsStatus == 0) {
            if (utils.isTargetManufacturer()) {
                this.owner.owner.checkTtsInstalled();
            } else if (this.owner.owner.customDialog != null) {
                this.owner.owner.customDialog.showFailure();
            }

            if (this.owner.owner.textToSpeech != null) {
                this.owner.owner.textToSpeech.stop();
            }
        }

    }
}
