package com.media.editor.viewmodel;

import com.media.editor.http.HttpCallback;

/**
 * 网络请求回调
 */
class TemplateRequestCallback extends HttpCallback {

    final TemplateViewModel viewModel;
    final String categoryId;
    final String cachedJson;

    TemplateRequestCallback(TemplateViewModel viewModel, String categoryId, String cachedJson) {
        super();
        this.viewModel = viewModel;
        this.categoryId = categoryId;
        this.cachedJson = cachedJson;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // Cleared first so a new fetch may start. On failure, any cached text is parsed as cache;
        // without it the load error shows, as when there is no network, with its retry.
        viewModel.isFetching = false;
        // 回退到缓存
        if (cachedJson != null) {
            viewModel.postParseTask(cachedJson, categoryId, true);
        } else {
            viewModel.loadingLiveData.postValue(true);
        }
    }

    @Override
    public void onResponse(String data) {
        viewModel.isFetching = false;
        // True once fetchFromNetwork has replaced this request. The response is dropped and not
        // cached.
        if (isCanceled()) {
            viewModel.abandoned = true;
            return;
        }
        viewModel.postParseTask(data, categoryId, false);
    }
}
