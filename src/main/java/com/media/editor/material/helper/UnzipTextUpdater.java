/*
 * Sets the unzipping message on the UnzipCallback's progress view, which is read when the task
 * runs. Nothing happens if that view is null.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

/**
 * 解压文字更新器
 */
class UnzipTextUpdater implements Runnable {
    final UnzipCallback callback;

    UnzipTextUpdater(UnzipCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TextView progressView = callback.progressView;
        if (progressView != null) {
            progressView.setText(AssetUtils.getString(R.string.unzipping));
        }
    }
}
