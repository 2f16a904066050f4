/*
 * Request sender holding an integer id; each send call passes that id as a decimal string, with
 * the given callback, to ApiRequest.getMaterialIds.
 */
package com.media.editor;

import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.network.TimeoutRequest;

/**
 * 以 requestId 发起素材 id 请求。
 */
class ErrorLogCallback implements TimeoutRequest.RequestSender {

    final MainActivity activity;
    final int requestId;

    ErrorLogCallback(final MainActivity activity, final int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void send(HttpCallback callback) {
        // For example, requestId 12 is sent as "12".
        ApiRequest.getMaterialIds("" + requestId, callback);
    }
}
