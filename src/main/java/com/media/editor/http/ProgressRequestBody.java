package com.media.editor.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * 带进度的RequestBody，用来处理上传文件的进度
 */
public class ProgressRequestBody extends RequestBody {
    /**
     * 需要上传的requestBody
     */
    private final RequestBody body;

    /**
     * Wraps the sink of the latest writeTo call.
     */
    private BufferedSink bufferedSink;
    /**
     * 上传进度回调接口
     */
    final CancelableCallback callback;

    /**
     * 构造函数
     *
     * @param requestBody 需要上传的RequestBody
     * @param callback    回调
     */
    public ProgressRequestBody(RequestBody requestBody, CancelableCallback callback) {
        this.body = requestBody;
        this.callback = callback;
    }

    @Override
    public long contentLength() throws IOException {
        // Delegates to the wrapped body, so the total reported to the sink matches the bytes
        // actually written.
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo wraps the sink it is given, so a second write (a retry or redirect) goes
        // to the new request and counts its progress from 0.
        bufferedSink = Okio.buffer(wrapSink(sink));
        body.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 包装成带进度的Sink
     */
    private Sink wrapSink(Sink sink) {
        return new ProgressForwardingSink(this, sink);
    }

}
