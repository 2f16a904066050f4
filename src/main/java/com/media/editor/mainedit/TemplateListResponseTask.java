/*
 * Runnable that applies one page of a template-list response to the fragment that made the
 * request. A canceled request only marks the page as loaded. A "{}" response shows the error view
 * with a retry when nothing is listed yet, and otherwise ends paging. A parsed page may be
 * filtered, is appended, and advances pageIndex unless it was the last page, and the first page of
 * the first category is cached to disk. The fragment's loading flag is cleared in every case
 * except cancellation, because that return comes before the try.
 */
package com.media.editor.mainedit;

import com.badlogic.utils.Logger2;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.template.TemplateData;

import java.util.ArrayList;
import java.util.List;

class TemplateListResponseTask
implements Runnable {
    /**
     * Callback that sent the request; its page number and its fragment are read here.
     */
    final TemplateListCallback owner;
    final String response;

    TemplateListResponseTask(TemplateListCallback templateListCallback, String response) {
        this.owner = templateListCallback;
        this.response = response;
    }

    @Override
    public void run() {
        Logger2.i("dev02", "MainTemplateRVFragment-getTempListList-onResponse->" + this.response + "-abandon->" + this.owner.isCanceled());
        if (this.owner.isCanceled()) {
            this.owner.fragment.pageLoaded = true;
            return;
        }
        try {
            // A literal "{}" is treated as no data and is not parsed.
            if ("{}".equals(this.response)) {
                // With nothing shown yet, the user gets the error view and a retry through
                // NestedReloadTask; otherwise the list just stops paging.
                if (this.owner.fragment.templates.size() == 0) {
                    this.owner.fragment.showError(new NestedReloadTask(this));
                } else {
                    this.owner.fragment.recyclerView.setNoMore(true);
                    this.owner.fragment.allDataLoaded = true;
                }
            } else {
                List<TemplateData> list = JsonUtil.parseList(this.response, TemplateData.class);
                // An empty page ends paging without touching the adapter.
                if (list == null || list.size() == 0) {
                    this.owner.fragment.allDataLoaded = true;
                    this.owner.fragment.recyclerView.setNoMore(true);
                    return;
                }
                int pageSize = list.size();
                // from the third page on, templates of type 4 are skipped
                if (this.owner.page > 2) {
                    List<TemplateData> filtered = new ArrayList<TemplateData>();
                    for (TemplateData data : list) {
                        if (data.templatetype != 4) {
                            filtered.add(data);
                        }
                    }
                    list = filtered;
                }
                // Pages hold 30 items, and the count is taken before filtering. Example: page 3
                // with 30 items, 2 of type 4, keeps 28 and continues paging.
                if (pageSize < 30) {
                    this.owner.fragment.allDataLoaded = true;
                    this.owner.fragment.recyclerView.setNoMore(true);
                } else {
                    this.owner.fragment.recyclerView.setFooterIdle();
                }
                this.owner.fragment.addTemplates(list);
                this.owner.fragment.adapter.update();
                Logger2.i("dev02", "MainTemplateRVFragment-getTempListList-onResponse-update-listBean.size()->" + list.size());
                // pageIndex moves forward only while more pages remain.
                if (!this.owner.fragment.allDataLoaded) {
                    this.owner.fragment.pageIndex++;
                }
                // Example: starting from pageIndex 0, a full first page of category index 0 moves
                // pageIndex to 1 and caches the raw response under the category id; a short first
                // page leaves pageIndex at 0 and nothing is cached.
                if (this.owner.fragment.pageIndex == 1 && this.owner.fragment.index == 0) {
                    FileUtil.writeFile(this.response, this.owner.fragment.templateDir, MaterialPaths.rootDir, this.owner.fragment.templateInfo.id + "_file_template_page_1.txt");
                }
            }
            Logger2.i("dev02", "MainTemplateRVFragment-getTempListList-onResponse-last-templateDataList.size()->" + this.owner.fragment.templates.size());
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        finally {
            // Runs after the returns and the catch inside the try, so loading is cleared after
            // success, empty data and errors alike.
            this.owner.fragment.setLoading(false);
        }
    }
}
