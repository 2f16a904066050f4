package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

/**
 * Follow-up to SplitListener.onFailure: shows the toast, then runs cancel so the host hears
 * cancel.
 */
class SplitFailNotifyTask implements Runnable {
    final SplitListener listener;

    SplitFailNotifyTask(SplitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.voice_separate_fail));
        this.listener.helper.cancel();
    }
}
