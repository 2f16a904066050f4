/*
 * Unzip callback that marks MainActivity's effect resources ready and calls applyPendingDownloads
 * on both success and failure; progress updates are ignored.
 */
package com.media.editor;

import com.media.editor.util.ZipUtil;

import java.util.ArrayList;

/**
 * 解压结束后标记「效果资源」就绪的解压监听。
 */
class EffectUnzipListener implements ZipUtil.UnzipProgressListener {

    final MainActivity activity;

    EffectUnzipListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> descs) {
        activity.effectReady = true;
        activity.applyPendingDownloads();
    }

    @Override
    public void onUnZipFail(String message) {
        // Failure takes exactly the same path as success.
        activity.effectReady = true;
        activity.applyPendingDownloads();
    }

    @Override
    public void onUnZipProgress(long progress, long max) {
    }
}
