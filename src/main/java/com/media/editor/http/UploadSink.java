/*
 * Counts the bytes passing to the delegate sink for UploadRequestBody and reports each write to
 * its TransferListener.
 */
package com.media.editor.http;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * 带进度的Sink，用来处理上传文件的进度
 */
class UploadSink extends ForwardingSink {

    /**
     * 需要上传的requestBody
     */
    final UploadRequestBody body;

    /**
     * 已经上传过的字节流大小
     */
    long bytesWritten = 0L;

    /**
     * 上传的字节流大小
     */
    long totalLength = 0L;

    UploadSink(UploadRequestBody body, Sink delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is read lazily on the first write, after those bytes have gone out.
        if (totalLength == 0) {
            totalLength = body.contentLength();
        }
        bytesWritten += byteCount;
        // done is true only when the running count equals the content length, e.g. after 2048 +
        // 952 bytes of a 3000-byte body.
        body.listener.onProgress(bytesWritten, totalLength, bytesWritten == totalLength);
    }
}
