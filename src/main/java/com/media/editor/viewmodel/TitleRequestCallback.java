/*
 * Sends the store banner response into the title LiveData of DetailViewModel, or clears it to null
 * on failure, posting to the main thread because setValue must run there.
 */
package com.media.editor.viewmodel;

import com.media.editor.http.HttpCallback;

/**
 * 标题请求回调
 */
class TitleRequestCallback extends HttpCallback {

    final DetailViewModel viewModel;

    TitleRequestCallback(DetailViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        viewModel.postToMain(new ClearTitleTask(this));
    }

    @Override
    public void onResponse(String data) {
        viewModel.postToMain(new SetTitleTask(this, data));
    }
}
