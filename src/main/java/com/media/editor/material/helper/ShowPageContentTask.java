/*
 * Hides the owning callback's page-state layout, if it has one; SubtitleResponseCallback runs it
 * through runOnUiThread.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

//主线程
class ShowPageContentTask implements Runnable {
    final SubtitleResponseCallback owner;

    ShowPageContentTask(SubtitleResponseCallback callback){
        this.owner = callback;
    }

    @Override
    public void run(){
        PageStateLayout pageState = this.owner.pageState;
        if (pageState != null){
            pageState.hide();
        }

    }
}
