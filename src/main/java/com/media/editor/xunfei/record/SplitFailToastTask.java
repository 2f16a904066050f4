package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

/**
 * Only shows the toast. extractVideoAudio calls cancel itself right after posting this.
 */
class SplitFailToastTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;

    SplitFailToastTask(RecordSpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.voice_separate_fail));
    }
}
