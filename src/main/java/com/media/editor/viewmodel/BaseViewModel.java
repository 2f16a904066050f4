/*
 * Base for ViewModels that publish one value of type T through LiveData and load it by id.
 * Subclasses use postToMain to move results from network threads onto the main thread, because
 * LiveData.setValue must run there.
 */
package com.media.editor.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 基础数据类
 */
public abstract class BaseViewModel<T> extends ViewModel {

    /**
     * Bound to the main Looper, so every posted runnable runs on the main thread whatever thread
     * posts it.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected MutableLiveData<T> liveData = new MutableLiveData<>();

    /**
     * 返回data
     */
    public LiveData<T> getLiveData() {
        return liveData;
    }

    /**
     * 切换到主线程执行
     */
    protected void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * 必须执行数据加载
     */
    public abstract void loadData(String id);
}
