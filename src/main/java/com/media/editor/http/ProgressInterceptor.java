/*
 * Network interceptor that lets the request through unchanged and swaps the response body for a
 * ProgressResponseBody bound to the listener, so progress is reported as the body is read.
 */
package com.media.editor.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 处理http文件的下载进度
 */
final class ProgressInterceptor implements Interceptor {
    /**
     * 自定义http回调
     */
    final ProgressResponseBody.ProgressListener progressListener;

    /**
     * 构造函数
     */
    ProgressInterceptor(ProgressResponseBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
    }
}
