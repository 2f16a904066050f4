/*
 * Wraps the caller's HttpCallback before it is handed to the sender. On either result it removes
 * the pending timeout message (what 1) and forwards the result only if the request has not
 * finished. It sets finished before forwarding, so a late timeout or a second result is dropped.
 */
package com.media.editor.network;

import com.media.editor.http.HttpCallback;

/**
 * 包装原始回调，确保只回调一次
 */
class TimeoutCallback extends HttpCallback {

    final TimeoutRequest request;

    TimeoutCallback(TimeoutRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // The pending message is removed first so that TimeoutHandler cannot report a -1 failure
        // after a real result has arrived.
        request.timeoutHandler.removeMessages(1);
        if (request.callback != null && !request.finished) {
            if (request.callback != null && !request.finished) {
                request.finished = true;
                // Reported with the original code and message, so callers can tell it apart
                // from a timeout.
                request.callback.onFailure(errCode, errMsg);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        request.timeoutHandler.removeMessages(1);
        if (request.callback != null && !request.finished) {
            if (request.callback != null && !request.finished) {
                request.finished = true;
                request.callback.onResponse(response);
            }
        }
    }
}
