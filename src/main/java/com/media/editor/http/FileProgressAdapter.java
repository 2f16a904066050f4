/*
 * Adapts an HttpUtils.ProgressListener to OkHttpHelper.TransferListener for downloads, forwarding
 * progress and error calls unchanged; onSuccess is never invoked on this path.
 */
package com.media.editor.http;

final class FileProgressAdapter implements OkHttpHelper.TransferListener {
    final HttpUtils.ProgressListener listener;

    /**
     * 构造函数
     */
    FileProgressAdapter(HttpUtils.ProgressListener listener) {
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
