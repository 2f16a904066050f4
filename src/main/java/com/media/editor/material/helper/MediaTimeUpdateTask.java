/*
 * Applies a finished reverse to the clip at holder.clipIndex. It mirrors the clip's trimmed range
 * within the reversed file and points the clip at the reversed output, keeping the old path as
 * originalPath. It then saves the clip through editor_context. A missing clip skips all changes
 * but is still reported to the callback as false.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

class MediaTimeUpdateTask implements Runnable {
    final ReverseProgressRelay holder;

    MediaTimeUpdateTask(ReverseProgressRelay holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MediaData mediaData = editor_context.getInstance().getClipAt(holder.clipIndex);
        if (mediaData != null) {
            long begin, end;
            // Trim times are scaled by helper.speed unless it is exactly 1.0, so they can be
            // subtracted from clipDuration below.
            if (holder.helper.speed != 1.0D) {
                begin = (long) (mediaData.beginTime * holder.helper.speed);
                end = (long) (mediaData.endTime * holder.helper.speed);
            } else {
                begin = mediaData.beginTime;
                end = mediaData.endTime;
            }

            // Mirror the range: with clipDuration 10000, begin 2000 and end 6000 give newBegin
            // 4000 and newEnd 8000.
            long newBegin = holder.helper.clipDuration - end;
            long newEnd = holder.helper.clipDuration - begin;
            String oldPath = mediaData.path;
            double speed = mediaData.dbSpeed;
            mediaData.path = holder.helper.outputPath;
            // Dividing by the clip's dbSpeed: with dbSpeed 2.0 the example stores beginTime 2000
            // and endTime 4000.
            mediaData.beginTime = (long) (newBegin / speed);
            mediaData.endTime = (long) (newEnd / speed);

            // The original span is recorded as the full 0 to clipDuration, not the old trim.
            mediaData.originalPath = oldPath;
            mediaData.originalBeginTime = 0;
            mediaData.originalEndTime = holder.helper.clipDuration;
            mediaData.reversePath = holder.helper.outputPath;
        }

        // onApplied fires before the save and onFinished after it. Both report whether the clip was found.
        if (holder.callback != null) {
            holder.callback.onApplied(mediaData != null);
        }
        if (mediaData != null) {
            editor_context.getInstance().resetMediaData(mediaData);
        }
        if (holder.callback != null) {
            holder.callback.onFinished(mediaData != null);
        }
    }
}
