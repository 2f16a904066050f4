/*
 * HTTP callback for subtitle recognition that reports back to a WordartSubtitleHelper. Failures
 * are always forwarded to handleFailure. A response is dropped with an error log if the host
 * activity is gone. Otherwise the page-state layout is hidden on the UI thread, and only a
 * response tagged with identity 18 is passed to handleResponse as text_subtitle.
 */
package com.media.editor.material.helper;

import com.badlogic.utils.Logger2;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;


// 字幕识别相关
class SubtitleResponseCallback extends HttpCallback {
    final WordartSubtitleHelper owner;
    final PageStateLayout pageState;
    private String identity;

    /**
     * Tags the request; the tag tells which request a response answers.
     */
    SubtitleResponseCallback setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    String getIdentity() {
        return identity;
    }


    SubtitleResponseCallback(WordartSubtitleHelper helper,PageStateLayout layout){
        this.owner = helper;
        this.pageState = layout;
    }

    @Override
    public void onFailure(int code,String message){
        this.owner.handleFailure(this.pageState,code,message);
    }

    @Override
    public void onResponse(String response){
        Logger2.d("mtest","obtainSubtitles onResponse type: "+this.getIdentity());
        if (this.owner.getHostActivity() == null){
            Logger2.e(DraftCleaner.class.getName()," obtainSubtitles onResponse getActivity() is null");
        }else{
            this.owner.getHostActivity().runOnUiThread(new ShowPageContentTask(this));//在UI线程更新页面状态
            // Responses with any other identity only hide the page state and are not processed.
            if ("18".equals(this.getIdentity())){
                this.owner.handleResponse(this.pageState,response,"text_subtitle");
            }
        }
    }
}
