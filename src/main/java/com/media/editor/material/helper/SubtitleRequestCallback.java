package com.media.editor.material.helper;

import com.badlogic.utils.Logger2;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;

/**
 * Routes subtitle request results to DraftCleaner with type "subtitle". Failures go to
 * handleFailure with the same page state.
 */
class SubtitleRequestCallback extends HttpCallback {
    final DraftCleaner owner;
    final PageStateLayout pageState;

    SubtitleRequestCallback(DraftCleaner cleaner,PageStateLayout layout){
        this.owner = cleaner;
        this.pageState = layout;
    }

    @Override
    public void onFailure(int code,String message){
        this.owner.handleFailure(this.pageState,code,message);
    }

    @Override
    public void onResponse(String response){
        Logger2.d("mtest","obtainSubtitles onResponse type: "+this.getIdentity());
        this.owner.handleResponse(this.pageState,response,"subtitle");
    }
}
