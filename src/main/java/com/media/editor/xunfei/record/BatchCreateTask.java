/*
 * Builds subtitle views from recognition results while a progress dialog is shown, then passes the
 * created list and the start time to BatchFinishTask.
 */
package com.media.editor.xunfei.record;

import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.xunfei.callback.BatchSubtitleCallback;

import java.util.ArrayList;
import java.util.List;

import common.TaskPoster;

class BatchCreateTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;
    final List subtitles;
    final BatchSubtitleCallback callback;

    BatchCreateTask(RecordSpeechRecognitionHelper helper, List subtitles, BatchSubtitleCallback callback) {
        this.helper = helper;
        this.subtitles = subtitles;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dialog is tied to the fragment's activity and is closed later by DismissLoadingTask,
        // which BatchFinishTask schedules.
        ProgressDialogHelper.getInstance().showDialogInChildThread(helper.fragment.getActivity());
        long startTime = System.currentTimeMillis();
        ArrayList arrayList;
        // A media clip gets subtitles through batchCreateSubtitles with its MediaData, while a
        // recording gets voice subtitles built from the transfer config.
        if (null != this.helper.mediaData) {
            arrayList = this.helper.batchHelper.batchCreateSubtitles(this.subtitles, this.helper.subtitleView, this.helper.fragment, this.helper.mediaData, true);
        } else {
            arrayList = this.helper.batchHelper.batchCreateVoiceSubtitles(this.subtitles, this.helper.subtitleView, this.helper.fragment, this.helper.config);
        }

        TaskPoster.post(new BatchFinishTask(this, startTime, arrayList));
    }
}
