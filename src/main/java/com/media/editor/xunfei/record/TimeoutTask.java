/*
 * Ten-minute watchdog for the video path, armed by extractVideoAudio, with the same check as
 * TimeoutCheckTask.
 */
package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class TimeoutTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;

    TimeoutTask(RecordSpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Split failures already call cancel, so when this runs it finds the flag set and shows no
        // second toast.
        if (!this.helper.cancelled && this.helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER && this.helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE) {
            ToastUtils.showToast(AssetUtils.getString(R.string.voice_transfer_timeout_hint));
            this.helper.cancel();
            this.helper.reportError("timeout_error");
        }

    }
}
