/*
 * Reports a finished unzip on behalf of an UnzipCallback. It updates and hides the callback's
 * progress view, then hands the callback's TypefaceDownloadCallback the source path, the list of
 * unzipped files and the destination path. Both the view and the material callback are read at run
 * time, and each is skipped when null.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;

/**
 * 解压完成任务
 */
class ZipCompleteTask implements Runnable {
    final UnzipCallback callback;
    final ArrayList unzippedFiles;

    ZipCompleteTask(UnzipCallback callback, ArrayList files) {
        this.callback = callback;
        this.unzippedFiles = files;
    }

    /**
     * Shows the completion text, then hides the view. The material callback is
     * notified whether or not a progress view exists.
     */
    @Override
    public void run() {
        TextView progressView = callback.progressView;
        if (progressView != null) {
            progressView.setText(AssetUtils.getString(R.string.zip_complete));
            callback.progressView.setVisibility(View.GONE);
        }
        TypefaceDownloadCallback material = callback.material;
        if (material != null) {
            material.onComplete(callback.sourcePath, unzippedFiles, callback.destPath);
        }
    }
}
