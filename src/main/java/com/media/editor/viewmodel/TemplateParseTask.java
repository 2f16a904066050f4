/*
 * Turns one JSON page of templates, from the disk cache or the network, into LiveData updates on
 * the main thread, where postParseTask posts it. It sets the loading, empty, noData and hasMore
 * flags and publishes the parsed list. After a network page it moves the page number forward
 * unless paging has ended. pageIndex holds the device level that postParseTask passes in.
 */
package com.media.editor.viewmodel;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.template.TemplateData;

import java.util.ArrayList;
import java.util.List;

import co.talmevel.lib.ad.util.AdLogger;

/**
 * 解析任务（缓存 + 网络共用）
 */
class TemplateParseTask implements Runnable {

    final TemplateViewModel viewModel;
    final String json;
    final String categoryId;
    final int pageIndex;
    final boolean fromCache;

    TemplateParseTask(TemplateViewModel viewModel, String json, String categoryId, int pageIndex, boolean fromCache) {
        this.viewModel = viewModel;
        this.json = json;
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        try {
            // A literal "{}" body carries no list. If the list already shown is empty, or the
            // category is -1, the loading flag is raised. Otherwise the list is marked empty and
            // paging ends.
            if ("{}".equals(json)) {
                if (viewModel.liveData.getValue() != null && viewModel.liveData.getValue().size() == 0) {
                    viewModel.loadingLiveData.setValue(true);
                } else {
                    if (TextUtils.equals(categoryId, "-1")) {
                        viewModel.loadingLiveData.setValue(true);
                    } else {
                        viewModel.emptyLiveData.setValue(true);
                        viewModel.noDataLiveData.setValue(true);
                    }
                }
                return;
            }

            List<TemplateData> result = JsonUtil.parseList(json, TemplateData.class);
            // A null or empty parse ends paging but still publishes the result, which may be null.
            if (result == null || result.size() == 0) {
                viewModel.noDataLiveData.setValue(true);
                viewModel.emptyLiveData.setValue(true);
                viewModel.liveData.setValue(result);
                return;
            }

            int level = pageIndex;

            int pageSize = result.size();
            // Above level 2, items whose templatetype is 4 are dropped. For example, at level 3 a
            // page of 30 items with 3 of type 4 publishes 27 items.
            if (level > 2) {
                List<TemplateData> filterResult = new ArrayList<>();
                for (TemplateData data : result) {
                    if (data.templatetype != 4) {
                        filterResult.add(data);
                    }
                }
                result = filterResult;
            }

            // Counted before filtering, so 30 returned with 3 dropped still continues paging.
            // Cache data never sets noData.
            if (pageSize < TemplateViewModel.PAGE_SIZE && fromCache == false) {
                viewModel.noDataLiveData.setValue(true);
                viewModel.emptyLiveData.setValue(true);
            } else {
                // A full page, or any cached page, of category -1 only sets the empty flag; other
                // categories signal that more pages exist.
                if (TextUtils.equals(categoryId, "-1")) {
                    viewModel.emptyLiveData.setValue(true);
                } else {
                    viewModel.hasMoreLiveData.setValue(true);
                }
            }
            if (fromCache) {
                // Cache data is shown only while the first page is current, so a late cache read
                // cannot replace network pages that are already loaded.
                if (viewModel.pageLiveData.getValue() == 1) {
                    viewModel.liveData.setValue(result);
                    viewModel.loadingLiveData.setValue(false);
                    Logger2.d("IdeaViewModel", "show cache: " + (System.currentTimeMillis() - viewModel.startTime) / 1000f);
                }
            } else {
                // A network page always replaces the LiveData value with this page's list.
                viewModel.liveData.setValue(result);
                viewModel.loadingLiveData.setValue(false);
                Logger2.d("IdeaViewModel", "show network response: " + (System.currentTimeMillis() - viewModel.startTime) / 1000f);
            }
            // Only a network page that did not end paging moves the page forward. Page 1 with 30
            // items becomes page 2, while a 12-item page sets noData and stays at 1.
            if (!viewModel.noDataLiveData.getValue() && !fromCache) {
                viewModel.pageLiveData.setValue(viewModel.pageLiveData.getValue() + 1);
            }
        } catch (Exception e) {
            // Parse or LiveData errors are logged and swallowed, leaving the flags as they were
            // set up to that point.
            e.printStackTrace();
            AdLogger.error("kc3", "exception", e);
        }
    }
}
