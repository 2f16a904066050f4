/*
 * Runs one request under a time limit. start hands the sender a TimeoutCallback, then schedules
 * message 1 after timeoutMillis. Whichever arrives first, the real result or the timeout, sets
 * finished and reaches callback, and the other is ignored.
 */
package com.media.editor.network;

import android.os.Handler;

import com.media.editor.http.HttpCallback;

/**
 * 默认访问 网络请求超时 统一处理
 */
public class TimeoutRequest {

    private long timeoutMillis;           // 超时时间
    HttpCallback callback;           // 原始回调
    private RequestSender sender;         // 发送器
    boolean finished = false;          // 是否已回调
    private Object lock = new Object();
    Handler timeoutHandler;

    public TimeoutRequest(RequestSender sender, HttpCallback callback, long timeoutMillis) {
        timeoutHandler = new TimeoutHandler(this);
        this.sender = sender;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        sender.send(new TimeoutCallback(this));
        // If the sender answers synchronously, removeMessages runs before this message is queued.
        // The timeout then still fires later, but it finds finished set and does nothing.
        timeoutHandler.sendEmptyMessageDelayed(1, timeoutMillis);
    }

    public interface RequestSender {
        void send(HttpCallback callback);
    }
}
