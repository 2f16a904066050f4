/*
 * Ten-minute watchdog for the recording path: if the run is neither cancelled nor finished when it
 * fires, it shows a hint, cancels the run and reports timeout_error.
 */
package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

/**
 * 检查当前状态
 * 音频分离-语音识别-复合添加字幕
 */
class TimeoutCheckTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;

    TimeoutCheckTask(RecordSpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Finished means BATCH_CREATE_SUBTITLE_OVER or RECOGNIZE_NONE. Any other status, including
        // null, counts as still running.
        if (!this.helper.cancelled && this.helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER && this.helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE) {
            ToastUtils.showToast(AssetUtils.getString(R.string.voice_transfer_timeout_hint));
            this.helper.cancel();
            this.helper.reportError("timeout_error");
        }

    }
}
