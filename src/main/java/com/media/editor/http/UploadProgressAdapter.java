/*
 * Adapts an HttpUtils.ProgressListener to OkHttpHelper.TransferListener for uploadFile, forwarding
 * progress and errors unchanged; onSuccess is never called on this path.
 */
package com.media.editor.http;

final class UploadProgressAdapter implements OkHttpHelper.TransferListener {
    final HttpUtils.ProgressListener listener;

    /**
     * 构造函数
     */
    UploadProgressAdapter(HttpUtils.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        listener.onProgress(progress, total, done);
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
    }
}
