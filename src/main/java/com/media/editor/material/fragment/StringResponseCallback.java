package com.media.editor.material.fragment;

import com.media.editor.http.HttpCallback;

/**
 * Every outcome reaches handleResponse. Failures pass null, so the host must accept null.
 */
class StringResponseCallback extends HttpCallback {
    final JsonIdResponseHandler owner;

    StringResponseCallback(JsonIdResponseHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(int errNo, String msg) {
        owner.host.handleResponse(null);
    }

    @Override
    public void onResponse(String response) {
        try {
            owner.host.handleResponse(response);
        } catch (Exception e) {
            // If handling the response throws, handleResponse is called a second time, now with
            // null.
            owner.host.handleResponse(null);
        }
    }
}
