/*
 * Points the checked clip at the reversed output file. It mirrors the clip's time range inside the
 * reversed output and keeps the old path in originalPath. It then resets the clip in the editor
 * context, dismisses the dialog and reports success to the callback if one is set.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

class ReverseMediaTask implements Runnable {
    final ReversePlayCallback outer;

    ReverseMediaTask(ReversePlayCallback reversePlayCallback) {
        this.outer = reversePlayCallback;
    }

    @Override
    public void run() {
        long clipStart;
        long clipEnd;
        MediaData mediaData = editor_context.getInstance().getClipAt(outer.dialog.checkId);
        if (mediaData != null) {
            if (outer.dialog.speed != 1.0d) {
                clipStart = (long) (mediaData.beginTime * outer.dialog.speed);
                clipEnd = (long) (mediaData.endTime * outer.dialog.speed);
            } else {
                clipStart = mediaData.beginTime;
                clipEnd = mediaData.endTime;
            }
            // Mirroring maps a range to the duration minus each of its ends. For example, with
            // duration 10000, dialog speed 1 and a clip of 2000-5000, the mirrored range is
            // 5000-8000, and with dbSpeed 2 the stored range becomes 2500-4000.
            long reversedStart = outer.dialog.duration - clipEnd;
            long reversedEnd = outer.dialog.duration - clipStart;
            double speedFactor = (double) mediaData.dbSpeed;
            String normalPath = mediaData.path;
            mediaData.path = outer.dialog.outputPath;
            mediaData.beginTime = (long) (((double) reversedStart) / speedFactor);
            mediaData.endTime = (long) (((double) reversedEnd) / speedFactor);
            mediaData.originalPath = normalPath;
            // The original range now spans the whole reversed output, from 0 to duration.
            mediaData.originalBeginTime = 0;
            mediaData.originalEndTime = outer.dialog.duration;
            mediaData.reversePath = outer.dialog.outputPath;
        }
        editor_context.getInstance().resetMediaData(mediaData);
        outer.dialog.dismiss();
        if (outer.dialog.callback != null) {
            outer.dialog.callback.onFinished(true);
        }
    }
}
