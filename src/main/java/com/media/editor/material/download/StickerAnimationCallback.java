/*
 * Receives sticker animation categories from StickerHelper and passes them to
 * MaterialFetcher.downloadStickers. On success it has the helper prepare directories for the
 * categories, sets each category's dir from StickerCacheHelper.buildCacheDir and merges the
 * categories into resultList when one is present. On error it calls fetchStickerClassifies again
 * until retryCount passes 2, then downloads what resultList holds.
 */
package com.media.editor.material.download;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.listener.StickerListener;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.stickerstore.StickerCacheHelper;

import java.util.List;

final class StickerAnimationCallback implements StickerListener {
    final Fragment fragment;
    final StickerHelper helper;
    /**
     * Holds the directory returned by StickerHelper.getStickerDir, which is passed to both
     * directory helpers below.
     */
    final String categoryKey;
    final boolean isRefresh;
    final int retryCount;
    final List resultList;
    final Context context;

    StickerAnimationCallback(Fragment fragment, StickerHelper helper, String categoryKey, boolean isRefresh, int retryCount, List resultList, Context context) {
        this.fragment = fragment;
        this.helper = helper;
        this.categoryKey = categoryKey;
        this.isRefresh = isRefresh;
        this.retryCount = retryCount;
        this.resultList = resultList;
        this.context = context;
    }

    @Override
    public void onLoadSuccess(String category, List<StickerAnimationClassifyBean> entries) {
        if (fragment.getActivity() == null) {
            // 上下文为空
            return;
        }

        helper.ensureAnimationDirs(categoryKey, entries);
        for (StickerAnimationClassifyBean item : entries) {
            // ClassifyListCallback copies this dir onto each material, and downloadPipMaterials
            // uses it as the file-path prefix.
            item.dir = StickerCacheHelper.buildCacheDir(categoryKey, item);
        }
        if (resultList != null) {
            if (entries != null)
                resultList.addAll(entries);
            MaterialFetcher.downloadStickers(helper, context, resultList);
        } else if (entries != null) {
            MaterialFetcher.downloadStickers(helper, context, entries);
        }
    }

    @Override
    public void onLoadError(int errCode, String message) {
        // 获取失败时重试，超过次数后下载已获取的结果
        if (retryCount <= 2) {
            MaterialFetcher.fetchStickerClassifies(fragment, isRefresh, retryCount + 1, resultList);
        } else {
            MaterialFetcher.downloadStickers(helper, context, resultList);
        }
    }
}
