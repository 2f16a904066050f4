/*
 * Runs on the main handler after a template page request fails. A canceled request only marks the
 * page as loaded; otherwise, for the first page, the cached copy of page 1 is read and added to
 * the list as if it had just arrived. On each normal path pageLoaded ends up true, and the footer
 * goes idle when the list already holds templates, except after the empty-cache early return.
 */
package com.media.editor.mainedit;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.template.TemplateData;

import java.util.ArrayList;
import java.util.List;

class TemplateListUpdater implements Runnable {
    final TemplateListCallback callback;

    TemplateListUpdater(TemplateListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger2.i("wjw02", "TemplateListFragment-getTempListList-onFailure-abandon->" + callback.isCanceled());
        // The finally block runs even after the abandon return, but an abandoned request skips
        // the cache fallback.
        try {
            if (callback.isCanceled()) {
                callback.fragment.pageLoaded = true;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fall back to the cached first page
            if (!callback.isCanceled() && callback.fragment.pageIndex == 1 && callback.fragment.index == 0) {
                // The cache file name joins the templateInfo id with the suffix
                // _file_template_page_1.txt inside templateDir.
                String jsonStr = FileUtil.readFile(callback.fragment.templateDir, callback.fragment.templateInfo.id + "_file_template_page_1" + ".txt");
                if (!TextUtils.isEmpty(jsonStr)) {
                    List<TemplateData> listBean = (List<TemplateData>) JsonUtil.parseList(jsonStr, TemplateData.class);
                    // Returning here skips setFooterIdle, though pageLoaded is already set.
                    if (listBean == null || listBean.size() == 0) {
                        callback.fragment.allDataLoaded = true;
                        callback.fragment.pageLoaded = true;
                        return;
                    }
                    int pageSize = listBean.size();
                    // For page above 2, entries with templatetype 4 are dropped; the count below
                    // uses the size from before.
                    if (callback.page > 2) {
                        List<TemplateData> list = new ArrayList<>();
                        for (TemplateData templateData : listBean) {
                            if (templateData.templatetype != 4) {
                                list.add(templateData);
                            }
                        }
                        listBean = list;
                    }
                    // Fewer than 30 entries means there is no further page: 25 cached entries set
                    // allDataLoaded and pageIndex stays at 1, while 30 entries leave loading open
                    // and pageIndex becomes 2.
                    if (pageSize < 30) {
                        callback.fragment.allDataLoaded = true;
                    }
                    callback.fragment.addTemplates(listBean);
                    callback.fragment.adapter.update();
                    Logger2.i("wjw02", "MainTemplateRVFragment-getTempListList-onResponse-update-listBean.size()->" + listBean.size());
                    if (!callback.fragment.allDataLoaded) {
                        callback.fragment.pageIndex++;
                    }
                } else {
                    // With no cached text, nothing is added and the loading state is turned off.
                    callback.fragment.setLoading(false);
                }
            }
            // Failures on later pages come straight here, so they only mark the page as loaded and
            // set the footer idle.
            callback.fragment.pageLoaded = true;
            if (callback.fragment.templates != null && callback.fragment.templates.size() > 0) {
                callback.fragment.recyclerView.setFooterIdle();
            }
        }
    }
}
