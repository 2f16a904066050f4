package com.media.editor.material.fragment;

import com.media.editor.http.HttpCallback;

/**
 * Every outcome reaches parseTutorials. Failures pass null, so the host must accept null.
 */
class StringResponseCallback extends HttpCallback {
    final JsonIdResponseHandler owner;

    StringResponseCallback(JsonIdResponseHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(int errNo, String msg) {
        owner.fragment.parseTutorials(null);
    }

    @Override
    public void onResponse(String response) {
        try {
            owner.fragment.parseTutorials(response);
        } catch (Exception e) {
            // If handling the response throws, parseTutorials is called a second time, now with
            // null.
            owner.fragment.parseTutorials(null);
        }
    }
}
