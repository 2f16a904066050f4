/*
 * Fires the timeout for a TimeoutRequest. On message 1, if the request has not finished, it marks
 * it finished and reports onFailure with code -1 and a null message.
 */
package com.media.editor.network;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Handler 实现超时逻辑
 */
class TimeoutHandler extends Handler {

    final TimeoutRequest request;

    TimeoutHandler(TimeoutRequest request) {
        // The no-argument Handler constructor binds to the current thread's Looper, so the request
        // must be built on a thread that has one.
        super();
        this.request = request;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 1 && request.callback != null && !request.finished) {
            request.finished = true;
            request.callback.onFailure(-1, null);
        }
    }
}
