/*
 * Forwards download progress from ProgressResponseBody to an OkHttpHelper.TransferListener
 * unchanged, bridging the two listener types in OkHttpHelper.download.
 */
package com.media.editor.http;

final class NetworkProgressAdapter implements ProgressResponseBody.ProgressListener {
    final OkHttpHelper.TransferListener listener;

    /**
     * 构造函数
     */
    NetworkProgressAdapter(OkHttpHelper.TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        listener.onProgress(progress, total, done);
    }
}
