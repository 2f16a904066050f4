/*
 * Main-thread task that runs after a failed extraction. It shows the retry toast, then dismisses
 * the listener's loading dialog if there is one.
 */
package com.media.editor.effect;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class ExtractFailTask implements Runnable {
    private final ExtractListener listener;

    ExtractFailTask(ExtractListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.video_extract_fail_retry));
        if (listener.dialog != null) listener.dialog.dismiss();
    }
}
