/*
 * Backs a detail screen with two strings. loadData sends a store banner request, whose body
 * becomes the title, and a store categories request, whose body becomes the detail. The two
 * requests run independently, and each callback sets its own LiveData on the main thread.
 */
package com.media.editor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;

/**
 * 详情界面的VM
 */

public class DetailViewModel extends BaseViewModel<String> {

    final MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    final MutableLiveData<String> detailLiveData = new MutableLiveData<>();

    public DetailViewModel() {
        super();
    }

    public LiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    @Override
    public void loadData(String id) {

        // The id argument is not used; the same two requests go out for any id.
        HttpCallback titleRequester = new TitleRequestCallback(this);
        ApiRequest.getStoreBanner(titleRequester);

        HttpCallback detailRequester = new DetailRequestCallback(this);
        ApiRequest.getStoreCategories(detailRequester);
    }

    public LiveData<String> getDetailLiveData() {
        return this.detailLiveData;
    }
}
