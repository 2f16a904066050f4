/*
 * HTTP callback that hands failures to DraftCleaner.handleFailure and responses to
 * DraftCleaner.handleResponse with the type subtitle, both with its page-state layout. The
 * identity set through the chainable setIdentity is only logged here.
 */
package com.media.editor.material.helper;

import com.badlogic.utils.Logger2;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;

class SubtitleRequestCallback extends HttpCallback {
    final DraftCleaner owner;
    final PageStateLayout pageState;
    private String identity;

    /**
     * Tags the request; the tag tells which request a response answers.
     */
    SubtitleRequestCallback setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    String getIdentity() {
        return identity;
    }


    SubtitleRequestCallback(DraftCleaner cleaner,PageStateLayout layout){
        this.owner = cleaner;
        this.pageState = layout;
    }

    @Override
    public void onFailure(int code,String message){
        // The code and message are passed through unchanged along with the page-state layout.
        this.owner.handleFailure(this.pageState,code,message);
    }

    @Override
    public void onResponse(String response){
        Logger2.d("mtest","obtainSubtitles onResponse type: "+this.getIdentity());
        this.owner.handleResponse(this.pageState,response,"subtitle");
    }
}
