/*
 * Reports a successful text read by logging the elapsed time since previewStartTime, then shows
 * success in the dialog if one exists.
 */
package com.media.editor.fragment;

import com.media.editor.util.EventLogger;

import java.util.HashMap;

class TextReadSuccessRunnable implements Runnable {
    final TtsProgressListener owner;


    TextReadSuccessRunnable(TtsProgressListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // seg_time is in milliseconds, e.g. a preview started 1500 ms ago logs "1500"; logging
            // errors are caught, so the dialog still updates.
            map.put("seg_time", String.valueOf(System.currentTimeMillis() - this.owner.owner.previewStartTime));
            EventLogger.logEvent(this.owner.owner.getContext(), "ve_video_textRead_success", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.owner.owner.customDialog != null) {
            this.owner.owner.customDialog.showSuccess();
        }

    }
}
