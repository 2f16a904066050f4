/*
 * HTTP callback for one page request of the template list. Both outcomes clear the fragment's
 * requesting flag, then post the follow-up work to the main handler: failures go to
 * TemplateListUpdater, and responses go to TemplateListResponseTask along with the body.
 */
package com.media.editor.mainedit;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;

class TemplateListCallback extends HttpCallback {
    final TemplateRvFragment fragment;
    final int page;

    TemplateListCallback(TemplateRvFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFailure(int code, String errMsg) {
        fragment.requesting = false;
        Logger2.i("wjw02", "TemplateListFragment-getTempListList-onFailure-code->" + code + "-errMsg->" + errMsg);
        fragment.mainHandler.post(new TemplateListUpdater(TemplateListCallback.this));
    }

    @Override
    public void onResponse(String response) {
        fragment.requesting = false;
        fragment.mainHandler.post(new TemplateListResponseTask(TemplateListCallback.this, response));
    }
}
