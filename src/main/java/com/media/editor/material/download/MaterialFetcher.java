/*
 * Fetches sticker animation categories, requests each category's material list and, once every
 * list has answered, queues the missing material files for download and warms the thumbnail cache.
 * fetchStickerClassifies asks a StickerHelper for categories, which come back through
 * StickerAnimationCallback into downloadStickers. That method resets pendingCount and sends one
 * request per category, each answered by a ClassifyListCallback. Those callbacks fill a shared
 * list and post count and download tasks to mainHandler; downloadPipMaterials acts only when the
 * count equals the category total and no batch has started.
 */
package com.media.editor.material.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.MediaApplication;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.ServerUrls;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaterialFetcher {
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts the answers received in the current batch; it is reset to 0 by downloadStickers and
     * incremented only by tasks run on mainHandler.
     */
    static int pendingCount;
    /**
     * Set when a batch starts downloading, and nothing in this class resets it, so later calls
     * return early.
     */
    private static boolean loading = false;

    static synchronized void downloadPipMaterials(Context context, CopyOnWriteArrayList<PIPMaterialBean> entries, int totalCount) {
        // Called after every answer; for example, with 4 categories the first three calls see
        // pendingCount 1 to 3 and return, and the fourth starts the batch.
        if (pendingCount != totalCount || loading) {
            return;
        }
        loading = true;
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new PipDownloadListener());
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        String path = "";
        for (PIPMaterialBean bean:entries) {
            if (null == bean) {
                continue;
            }
            if (!TextUtils.isEmpty(bean.getDownurl())) {
                String md5 = bean.getMd5();
                // Files are named by MD5 when one is present and by id otherwise, under the
                // category's dir, so the existence check below finds earlier downloads.
                if (TextUtils.isEmpty(md5)) {
                    md5 = bean.getId();
                }
                path = bean.dir + md5 + FileUtil.getExtension(bean.getDownurl());
                File destFile= new File(path);
                // Files that already exist are not queued, but their thumbnails are still
                // preloaded.
                if (!destFile.exists()) {
                    final BaseDownloadTask task = FileDownloader.getImpl().create(bean.getDownurl())
                            .setPath(path);
                    // The tag carries the bean to PipDownloadListener, which posts it in an event.
                    task.setTag(bean);
                    tasks.add(task);
                }
            }

            preloadThumbnail(context, bean);
        }

        // Progress callbacks are turned off because the listener acts only on completion and
        // error.
        queueSet.disableCallbackProgressTimes();
        queueSet.ignoreEachTaskInternalProgress();
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }


    public static void fetchClassifies(Fragment fragment) {
        fetchStickerClassifies(fragment, false, 0, null);
    }

    public static void fetchStickerClassifies(Fragment fragment, boolean isRefresh, int retryCount, List<StickerAnimationClassifyBean> resultList) {
        final StickerHelper helper = new StickerHelper(fragment, isRefresh);
        final FragmentActivity context = fragment.getActivity();
        // The configured server root decides which pair of category ids is used; isRefresh picks
        // the other id of that pair.
        String categoryKey = ServerUrls.categoryRootUrl.startsWith("https://testint.example")? "235":"54";
        String classifyId = isRefresh ? (ServerUrls.categoryRootUrl.startsWith("https://testint.example")?"331":"89"):categoryKey;
        String categoryDir = helper.getStickerDir(classifyId);
        helper.setListener(new StickerAnimationCallback(fragment, helper, categoryDir, isRefresh, retryCount, resultList, context));
        helper.loadStickersInternal(classifyId, null, false,false);
    }

    public static void downloadStickers(StickerHelper downloader, Context context, List<StickerAnimationClassifyBean> entries) {
        if (entries == null)
            return;
        // Reset before the requests below, so this batch's count tasks count from zero.
        pendingCount = 0;
        CopyOnWriteArrayList<PIPMaterialBean> results = new CopyOnWriteArrayList<>();

        for (StickerAnimationClassifyBean bean : entries) {
            // Checked before each request; if the network drops, the remaining requests are not
            // sent, fewer answers than entries.size() arrive, and no download starts for this
            // batch.
            if(!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())){
                return;
            }
            if (context != null) {
                Glide.with(context.getApplicationContext()).asBitmap().load(bean.getFlag()).preload();
                Glide.with(context.getApplicationContext()).asBitmap().load(bean.thumb_mini).preload();
            }

            // Every callback shares the same results list and the full entries list, whose size is
            // the total the count must reach.
            ApiRequest.getCategoryMaterials("", bean.getId(), new ClassifyListCallback(context, results, entries, bean));
        }
    }

    private static void preloadThumbnail(Context context, PIPMaterialBean bean) {
        try {
            // Caches to disk only and skips the memory cache; any failure, such as a null context,
            // is ignored.
            Glide.with(context.getApplicationContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.DATA).load(bean.getThumb()).skipMemoryCache(true).preload();
        } catch (Exception ignored) {
        }
    }
}
