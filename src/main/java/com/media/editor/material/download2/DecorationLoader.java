/*
 * Loads decorations by id through an EffectHelper and downloads their files. loadDecorations binds
 * a helper to the fragment with media type 1 and a DecorationLoadListener, then starts the list
 * request. When the list arrives, the listener calls downloadDecorations. That method queues every
 * item that is not yet LOADED in one parallel download with a DecorationDownloadListener and
 * preloads each item's thumbnail through Glide.
 */
package com.media.editor.material.download2;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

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

public class DecorationLoader {
    public static void loadDecorations(Fragment fragment, List<String> ids) {
        final EffectHelper helper = new EffectHelper(fragment);
        // The activity is captured now. If the fragment is already detached, context is null, and
        // preloadThumb later swallows the resulting exception.
        final Context context = fragment.getActivity();
        helper.setMediaType(1);
        helper.setListener(new DecorationLoadListener(fragment, helper, context));
        // With a null or empty id list, the helper is set up but no request is made, so nothing is
        // loaded.
        if (ids != null && ids.size() > 0) {
            helper.loadDecorationList(ids);
        }
    }

    static void downloadDecorations(Context context, EffectHelper helper, List<DecorationBean> decorations) {
        FileDownloadQueueSet downloader = new FileDownloadQueueSet(new DecorationDownloadListener(helper));
        List<BaseDownloadTask> list = new ArrayList<>();
        for (DecorationBean decoration : decorations) {
            for (DecorationBean.ListBean item : decoration.getList()) {
                // Items with no URL, or with status LOADED, are not queued, but their thumbnails
                // are still preloaded. Tasks carry no tag.
                if (!TextUtils.isEmpty(item.getDownurl()) && item.getDownloadStatus() != DownloadStatus.LOADED) {
                    BaseDownloadTask task = FileDownloader.getImpl().create(item.getDownurl())
                            .setPath(item.getFilePath());
                    list.add(task);
                }
                preloadThumb(context, item.getThumb());
            }
        }
        // Unlike downloadBorders, setSyncCallback is not called here, so the queue keeps the
        // downloader's default callback mode.
        downloader.disableCallbackProgressTimes();
        downloader.ignoreEachTaskInternalProgress();
        downloader.downloadTogether(list);
        downloader.start();
    }

    /**
     * Same as BorderLoader.preloadThumb: it caches the source data on disk only and ignores every
     * exception.
     */
    private static void preloadThumb(Context context, String thumb) {
        try {
            Glide.with(context.getApplicationContext())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(true)
                .load(thumb)
                .preload();
        } catch (Exception e) {
        }
    }
}
