/*
 * Handles the extraction outcome for the recording path started by extractRecordAudio, in the same
 * way as SplitListener. Here the start second comes from the config's offsetStartTime.
 */
package com.media.editor.xunfei.record;

import com.qihoo.ffmpegcmd.FFmpegListener;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

class SplitSuccessListener implements FFmpegListener {
    final RecordSpeechRecognitionHelper helper;
    final String outputPath;
    final float clipStartSec;

    SplitSuccessListener(RecordSpeechRecognitionHelper helper, String outputPath, float clipStartSec) {
        this.helper = helper;
        this.outputPath = outputPath;
        this.clipStartSec = clipStartSec;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFailure() {
        // Failure does not check cancelled. It marks SPLIT_FAILED, posts SplitFailNotifyTaskAlt,
        // which shows a toast and runs cancel, and reports audio_split_error.
        this.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.SPLIT_FAILED;
        Logger2.e(this.helper.tag, "语音分离失败 " + this.outputPath);
        TaskPoster.post(new SplitFailNotifyTaskAlt(this));
        this.helper.reportError("audio_split_error");
    }

    @Override
    public void onSuccess() {
        com.badlogic.utils.Logger2.d("mtest", "outFile: " + this.outputPath);
        // Skips the upload if cancel ran while extraction was in progress.
        if (!this.helper.cancelled) {
            this.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE;
            // The upload runs on the executor. clipStartSec is added to each result in
            // milliseconds, so 2.5 s adds 2500 ms.
            this.helper.uploadAudio(this.outputPath, this.clipStartSec);
        }
    }
}
