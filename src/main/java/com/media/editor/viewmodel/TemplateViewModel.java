/*
 * Pages through a category's template list. loadData reads the cached first page on a background
 * executor and, for any category other than -1, starts a network fetch for the current page. Both
 * cache text and network responses go through postParseTask, which posts a TemplateParseTask to
 * the main thread and saves first-page network JSON to the cache file. isFetching turns away a new
 * fetch while one is pending, and currentRequest is canceled before a new one starts.
 */
package com.media.editor.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;
import com.media.editor.video.template.TemplateData;

import java.util.List;

/**
 * 模板列表分页数据
 */

public class TemplateViewModel extends BaseViewModel<List<TemplateData>> {

    private static final String TAG = "IdeaViewModel";
    private static final int PAGE_FIRST = 1;
    /**
     * Also the end-of-list threshold: a network page with fewer items before filtering ends paging.
     */
    public static final int PAGE_SIZE = 30;
    /**
     * Directory that holds the per-category first-page cache files, each named after its category
     * ID followed by _file_template_page_1.txt.
     */
    protected String cacheDir = MaterialPaths.TEMPLATE_CACHE_DIR;

    /**
     * Raised when nothing can be shown (no network, a failed request without cache text, or a "{}"
     * body), and cleared when a fetch goes ahead with network or a page is published.
     */
    final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    final MutableLiveData<Boolean> emptyLiveData = new MutableLiveData<>();

    final MutableLiveData<Boolean> hasMoreLiveData = new MutableLiveData<>();

    /**
     * The page to request next, starting at 1. Only a network page that does not end paging
     * increments it.
     */
    final MutableLiveData<Integer> pageLiveData = new MutableLiveData<>();

    /**
     * Set to true once paging has ended. fetchFromNetwork then sends no request until resetState
     * clears it.
     */
    final MutableLiveData<Boolean> noDataLiveData = new MutableLiveData<>();

    boolean abandoned = false;
    /**
     * Set while a request is pending, and cleared by the request callback or when a fetch stops
     * early.
     */
    boolean isFetching = false;
    /**
     * Construction time, used only to log the seconds until cache or network data is shown.
     */
    long startTime = System.currentTimeMillis();

    /**
     * The callback of the latest request, kept so the next fetch can cancel it.
     */
    private HttpCallback currentRequest;


    public TemplateViewModel() {
        super();
        // Both values are unboxed from getValue() elsewhere, so they must be non-null from the
        // start.
        pageLiveData.setValue(PAGE_FIRST);
        noDataLiveData.setValue(false);
    }


    public LiveData<Integer> getPageLiveData() {
        return pageLiveData;
    }

    /**
     * 置顶的刷新
     * 重置 page 为第一页，并重置 noDataLiveData 和 emptyLiveData
     */
    public void resetState() {
        // With the page back at 1 and noData cleared, the next fetchFromNetwork asks for page 1
        // again instead of stopping.
        pageLiveData.setValue(PAGE_FIRST);
        noDataLiveData.setValue(false);
        emptyLiveData.setValue(false);
    }

    public LiveData<Boolean> getHasMoreLiveData() {
        return hasMoreLiveData;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public LiveData<Boolean> getEmptyLiveData() {
        return emptyLiveData;
    }

    public LiveData<Boolean> getNoDataLiveData() {
        return noDataLiveData;
    }


    final void postParseTask(String json, String categoryId, boolean isCache) {
        // The device level goes into the parse task as its pageIndex, where it decides whether the
        // templatetype filter applies.
        int page = DeviceLevelManager.getInstance().getLevel();

        postToMain(new TemplateParseTask(this, json, categoryId, page, isCache));

        // Only first-page network JSON is saved, as the file that CacheLoadTask reads; cache text
        // is never written back.
        if (pageLiveData.getValue() == PAGE_FIRST && !isCache) {
            FileUtil.writeFile(json, cacheDir, MaterialPaths.TEMPLATE_CACHE_DIR, categoryId + "_file_template_page_1.txt");
        }
    }

    /**
     * 模版网络请求
     */
    public void fetchFromNetwork(String cachedStr, String categoryId) {
        // A fetch that is already pending turns this call away, and no request is made.
        if (isFetching) return;
        isFetching = true;
        DeviceLevelManager.getInstance().getLevel();

        // On page 1 the request goes ahead even without network, so its failure callback decides
        // what to show. The loading flag is raised only when there is also no cache text and no
        // list yet.
        if (pageLiveData.getValue().intValue() == PAGE_FIRST) {
            if (TextUtils.isEmpty(cachedStr) && liveData.getValue() == null) {
                if (!Tools.isNetworkAvailable(Tools.getAppContext())) {
                    loadingLiveData.setValue(true);
                } else {
                    loadingLiveData.setValue(false);
                }
            } else {
                loadingLiveData.setValue(false);
            }
        } else {
            // Later pages need the network. Without it the loading flag goes up and the fetch ends
            // here, so isFetching must be cleared.
            if (!Tools.isNetworkAvailable(Tools.getAppContext())) {
                loadingLiveData.setValue(true);
                isFetching = false;
                abandoned = true;
                return;
            } else {
                loadingLiveData.setValue(false);
            }
        }

        // Once paging has ended, no request is sent.
        if (noDataLiveData != null && noDataLiveData.getValue()) {
            isFetching = false;
            abandoned = true;
            return;
        }

        // Any older callback is canceled, so its onResponse sees isCanceled and drops its data.
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        currentRequest = new TemplateRequestCallback(this, categoryId, cachedStr);
        ApiRequest.getTemplateList(categoryId, pageLiveData.getValue(), PAGE_SIZE, currentRequest);

    }

    /**
     * The retry after a failed load (the error view's runnable): the same load as loadData.
     */
    public void loadTemplates(String categoryId) {
        loadData(categoryId);
    }

    /**
     * 先读取缓存，再请求网络
     */
    @Override
    public void loadData(String categoryId) {
        Logger2.d(TAG, "fetchData: " + pageLiveData.getValue());
        // The cache read runs on the shared executor, off the main thread. Category -1 gets no
        // network fetch, so it shows only cached data.
        ExecutorHelper.getInstance().getExecutor().execute(new CacheLoadTask(this, categoryId));
        if (!TextUtils.equals(categoryId, "-1")) {
            // Passes null as the cached text, so a failed request raises the loading flag instead
            // of parsing the cache again.
            fetchFromNetwork(null, categoryId);
        }
    }
}
