/*
 * Finishes batch subtitle creation: it logs how long the work took, schedules the progress dialog
 * to close, and passes the created subtitles to the callback.
 */
package com.media.editor.xunfei.record;

import com.media.editor.xunfei.callback.BatchSubtitleCallback;

import java.util.ArrayList;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

class BatchFinishTask implements Runnable {
    final BatchCreateTask parent;
    final long startTime;
    final ArrayList subtitles;

    BatchFinishTask(BatchCreateTask parent, long startTime, ArrayList subtitles) {
        this.parent = parent;
        this.startTime = startTime;
        this.subtitles = subtitles;
    }

    @Override
    public void run() {
        long duration = System.currentTimeMillis() - this.startTime;
        long seconds = duration / 1000L;
        Logger2.i("mtest", "批量生成时长： " + seconds);
        // A run longer than 10 whole seconds keeps the dialog 2 seconds more. For example, 12500
        // ms gives 12 s and a 2000 ms delay, while 10999 ms truncates to 10 s and the dialog
        // closes at once.
        long delay = seconds > 10L ? 2000L : 0L;
        TaskPoster.postDelayed(new DismissLoadingTask(this), delay);

        // onResult fires only when at least one subtitle was created.
        if (null != subtitles && subtitles.size() > 0) {
            Logger2.i("mtest", "批量生成字幕view完成");
            // The callback is null when stored data is rebuilt through createSubtitles(list,
            // null), so onResult is skipped in that case.
            BatchSubtitleCallback callback = parent.callback;
            if (null != callback) {
                callback.onResult(subtitles);
            }
        }
    }
}
