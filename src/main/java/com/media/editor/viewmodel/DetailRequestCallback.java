/*
 * Sends the store categories response into the detail LiveData of DetailViewModel, or clears it to
 * null on failure, posting to the main thread because setValue must run there.
 */
package com.media.editor.viewmodel;

import com.media.editor.http.HttpCallback;

/**
 * 详情请求回调
 */
class DetailRequestCallback extends HttpCallback {

    final DetailViewModel viewModel;

    DetailRequestCallback(DetailViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        viewModel.postToMain(new ClearDetailTask(this));
    }

    @Override
    public void onResponse(String data) {
        viewModel.postToMain(new SetDetailTask(this, data));
    }
}
