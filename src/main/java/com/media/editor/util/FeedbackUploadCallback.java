/*
 * Adapts the HTTP progress listener to CrashLogManager.FeedbackListener. It forwards progress and
 * errors to an optional delegate and clears the crash logs once the upload is done or fails.
 */
package com.media.editor.util;

import com.media.editor.http.HttpUtils;

import com.badlogic.utils.Logger2;

final class FeedbackUploadCallback implements HttpUtils.ProgressListener {
    final CrashLogManager.FeedbackListener delegate;

    FeedbackUploadCallback(CrashLogManager.FeedbackListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgress(long totalLength, long offset, boolean done) {
        if (delegate != null) {
            // The values are passed by position, so totalLength becomes the listener's out and
            // offset becomes its all.
            delegate.onProgress(totalLength, offset, done);
        }
        if (done) {
            // 删除日志压缩包和日志
            CrashLogManager.clearLogFiles();
        }
    }

    @Override
    public void onError(String e) {
        if (delegate != null) {
            delegate.onFailure(e);
        }
        Logger2.i("Robin", "feedback:onFailure:" + e);

        CrashLogManager.clearLogFiles();
    }

    @Override
    public void onSuccess(String content) {
    }
}
