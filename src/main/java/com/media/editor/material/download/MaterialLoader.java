/*
 * Loads the decoration list through an EffectHelper, downloads each decoration file not yet marked
 * as loaded, and preloads each item's thumbnail into the disk cache. fetchDecorations sets up a
 * fresh helper whose DecorationFetchCallback either calls downloadDecorations or calls
 * fetchDecorations again with a higher retry count. preloadDecorations starts this chain with
 * retry count 0 and no earlier results. Files go into one FileDownloadQueueSet whose
 * DecorationDownloadListener unzips each file as it finishes.
 */
package com.media.editor.material.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.helper.EffectHelper;

import java.util.ArrayList;
import java.util.List;

public class MaterialLoader {

    public static void preloadDecorations(Fragment fragment) {
        fetchDecorations(fragment, false, 0, null);
    }

    public static void fetchDecorations(Fragment fragment, boolean isRefresh, int retryCount, List<DecorationBean> resultList) {
        final EffectHelper downloader = new EffectHelper(fragment);
        final FragmentActivity context = fragment.getActivity();
        // isRefresh picks the media type passed to the helper.
        downloader.setMediaType(isRefresh ? 2 : 1);
        downloader.setListener(new DecorationFetchCallback(fragment, downloader, isRefresh, retryCount, resultList, context));
        downloader.loadDecorationsBeforeCategories(null, isRefresh, true, null,false);
    }

    public static void downloadDecorations(Context context, EffectHelper downloader, List<DecorationBean> entries) {
        if (entries == null)
            return;
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new DecorationDownloadListener(downloader));
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        for (DecorationBean bean : entries) {
            for (DecorationBean.ListBean subItem : bean.getList()) {
                if (!TextUtils.isEmpty(subItem.getDownurl())
                        && subItem.getDownloadStatus() != DownloadStatus.LOADED) {
                    final BaseDownloadTask task = FileDownloader.getImpl().create(subItem.getDownurl())
                            .setPath(subItem.getFilePath());
                    tasks.add(task);
                }
                preloadThumbnail(context, subItem.getThumb());
            }
        }
        queueSet.disableCallbackProgressTimes();
        queueSet.ignoreEachTaskInternalProgress();
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    private static void preloadThumbnail(Context context, String thumbUrl) {
        try {
            // Any failure, including a null context, is swallowed, so one bad thumbnail does not
            // stop the loop.
            Glide.with(context.getApplicationContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).load(thumbUrl).preload();
        } catch (Exception ignored) {
        }
    }
}
