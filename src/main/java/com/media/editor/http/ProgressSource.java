/*
 * Wraps an Okio source so that each read reports three things to the listener held by a
 * ProgressResponseBody: the running byte total, the response's content length, and whether the end
 * was reached.
 */
package com.media.editor.http;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {

    long bytesRead = 0;
    final ProgressResponseBody body;

    ProgressSource(ProgressResponseBody responseBody,Source source) {
        super(source);
        this.body = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // At end of stream read is -1, which must not be added to the total; that final call still
        // reports, with the done flag true.
        bytesRead += read != -1 ? read : 0;
        body.listener.onProgress(bytesRead, body.responseBody.contentLength(), read == -1);
        return read;
    }

}
