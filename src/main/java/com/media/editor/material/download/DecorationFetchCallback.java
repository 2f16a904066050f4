/*
 * Receives the decoration list requested by MaterialLoader.fetchDecorations and hands it to
 * MaterialLoader.downloadDecorations. On success, each sub-item with a download URL has its
 * download state resolved under its group's path, and the URL's extension is then appended to its
 * file path. On error it calls fetchDecorations again with retryCount plus one until the count
 * passes 3, and after that it downloads what resultList holds.
 */
package com.media.editor.material.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.listener.DecorationListener;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.util.FileUtil;

import java.util.List;

import co.talmevel.lib.ad.util.AdLogger;

final class DecorationFetchCallback implements DecorationListener {
    final boolean isRefresh;
    final int retryCount;
    final List resultList;
    final Fragment fragment;
    final EffectHelper downloader;
    final Context context;

    DecorationFetchCallback(Fragment fragment, EffectHelper downloader, boolean isRefresh, int retryCount, List resultList, Context context) {
        this.fragment = fragment;
        this.downloader = downloader;
        this.isRefresh = isRefresh;
        this.retryCount = retryCount;
        this.resultList = resultList;
        this.context = context;
    }

    @Override
    public void onSuccess(List<DecorationBean> entries) {
        if (fragment.getActivity() == null)
            // 上下文为空
            return;
        if (entries != null) {
            for (DecorationBean bean : entries) {
                String parentPath = downloader.buildDecorationPath(bean);
                for (DecorationBean.ListBean subBean : bean.getList()) {
                    AdLogger.info("kcc","  downloadUrl:"+subBean.getDownurl());
                    // Sub-items without a URL keep their path unchanged and are not queued by
                    // downloadDecorations.
                    if (!TextUtils.isEmpty(subBean.getDownurl())) {
                        downloader.resolveDownloadState(parentPath, subBean, true);
                        subBean.setFilePath(subBean.getFilePath() + FileUtil.getExtension(subBean.getDownurl()));
                    }
                }
            }
        }
        // resultList comes from the caller of fetchDecorations and is passed unchanged through
        // retries; when it is null, only this answer's entries are downloaded.
        if (resultList != null) {
            if (entries != null)
                resultList.addAll(entries);
            MaterialLoader.downloadDecorations(context, downloader, resultList);
        } else if (entries != null) {
            MaterialLoader.downloadDecorations(context, downloader, entries);
        }
    }

    @Override
    public void onError(int errCode, String message) {
        // 获取失败时重试，超过次数后下载已获取的结果
        if (retryCount <= 3) {
            MaterialLoader.fetchDecorations(fragment, isRefresh, retryCount + 1, resultList);
        } else {
            // resultList may be null here, in which case downloadDecorations returns at once.
            MaterialLoader.downloadDecorations(context, downloader, resultList);
        }
    }
}
