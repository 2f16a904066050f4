/*
 * Forwards both outcomes of a subtitle HTTP request, together with its page state layout, to the
 * owning XunfeiSubtitleHelper, tagging responses "xunfei_subtitle".
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;

class SubtitleHttpCallback extends HttpCallback {
    final XunfeiSubtitleHelper owner;
    final PageStateLayout layout;

    SubtitleHttpCallback(XunfeiSubtitleHelper helper, PageStateLayout pageStateLayout) {
        this.owner = helper;
        layout = pageStateLayout;
    }

    @Override public void onFailure(int code, String msg) {
        owner.handleFailure(layout, code, msg);
    }

    @Override public void onResponse(String data) {
        owner.handleResponse(layout, data, "xunfei_subtitle");
    }
}
