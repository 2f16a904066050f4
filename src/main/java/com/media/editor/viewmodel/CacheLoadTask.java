/*
 * Background step of TemplateViewModel.loadData. While the first page is still current, it reads
 * that category's cached first-page file and passes the text to postParseTask marked as cache
 * data.
 */
package com.media.editor.viewmodel;

import android.text.TextUtils;

import com.media.editor.util.FileUtil;

/**
 * 缓存加载任务
 */
class CacheLoadTask implements Runnable {

    final TemplateViewModel viewModel;
    final String categoryId;

    CacheLoadTask(TemplateViewModel viewModel, String categoryId) {
        this.viewModel = viewModel;
        this.categoryId = categoryId;
    }

    @Override
    public void run() {
        if (viewModel.pageLiveData.getValue() == 1) {
            // For a categoryId of 12, the file read is 12_file_template_page_1.txt in cacheDir.
            String cachedStr = FileUtil.readFile(viewModel.cacheDir, categoryId + "_file_template_page_1.txt");
            // Category -1 passes its text on even when it is null or empty, so the parse task can
            // set its flags. Other categories skip a null or empty cache.
            if (TextUtils.equals(categoryId, "-1")) {
                viewModel.postParseTask(cachedStr, categoryId, true);
            } else if (!TextUtils.isEmpty(cachedStr)) {
                viewModel.postParseTask(cachedStr, categoryId, true);
            }
        }
    }
}
