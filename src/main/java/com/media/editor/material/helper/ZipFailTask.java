package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

/**
 * 解压失败任务
 */
class ZipFailTask implements Runnable {
    final UnzipCallback callback;

    ZipFailTask(UnzipCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the failure text, then hides the view. Nothing happens without a
     * progress view.
     */
    @Override
    public void run() {
        TextView progressView = callback.progressView;
        if (progressView != null) {
            progressView.setText(AssetUtils.getString(R.string.zip_fail));
            callback.progressView.setVisibility(View.GONE);
        }
    }
}
