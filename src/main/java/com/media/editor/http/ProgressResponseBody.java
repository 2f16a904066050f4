/*
 * OkHttp ResponseBody that forwards the content type and length of the body it wraps. Reads go
 * through a ProgressSource, which is given this object and so reaches its listener.
 */
package com.media.editor.http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    ProgressListener listener;
    ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built on the first call and reused after that, so every caller reads the same buffered
        // stream.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }

    interface ProgressListener {
        void onProgress(long read, long total, boolean done);
    }
}
