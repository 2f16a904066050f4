/*
 * Receives the outcome of the video audio extraction started by extractVideoAudio: success moves
 * the run to recognition and uploads the file, and failure ends the run.
 */
package com.media.editor.xunfei.record;

import com.qihoo.ffmpegcmd.FFmpegListener;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

/**
 * 抽取完成回调
 */
class SplitListener implements FFmpegListener {
    final RecordSpeechRecognitionHelper helper;
    final String outputPath;
    final float clipStartSec;

    SplitListener(RecordSpeechRecognitionHelper helper, String outputPath, float clipStartSec) {
        this.helper = helper;
        this.outputPath = outputPath;
        this.clipStartSec = clipStartSec;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFailure() {
        // Failure does not check cancelled. It marks SPLIT_FAILED, posts SplitFailNotifyTask,
        // which shows a toast and runs cancel, and reports audio_split_error.
        this.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.SPLIT_FAILED;
        Logger2.e(this.helper.tag, "语音分离失败 " + this.outputPath);
        TaskPoster.post(new SplitFailNotifyTask(this));
        this.helper.reportError("audio_split_error");
    }

    @Override
    public void onSuccess() {
        com.badlogic.utils.Logger2.d("mtest", "outFile: " + this.outputPath);
        // A run cancelled during extraction stops here, and the extracted file stays on disk
        // without being uploaded.
        if (!this.helper.cancelled) {
            this.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE;
            // clipStartSec becomes the offset that UploadTask adds to each result's start and end
            // times.
            this.helper.uploadAudio(this.outputPath, this.clipStartSec);
        }
    }
}
