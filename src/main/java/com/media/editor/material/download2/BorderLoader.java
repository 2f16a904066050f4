/*
 * Resolves a list of border ids into BorderBeans and gets their files onto disk. loadBorders falls
 * back to the disk cache for an empty list or when there is no network. Otherwise loadOnWorker,
 * which reposts itself to a pool thread when called on the main thread, serves fresh cache entries
 * directly or asks the server through BorderListHandler. Either way, downloadBorders then queues
 * the missing files through a BorderDownloadListener and preloads the thumbnails. Results reach
 * the caller only through LoadCallback.
 */
package com.media.editor.material.download2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.MediaApplication;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.BorderBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.qihoo.livecloud.tools.MD5;
import com.solradex.framework.util.thread.GPThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import co.talmevel.lib.ad.util.AdLogger;

public class BorderLoader {

    public static void loadBorders(Fragment fragment, List<String> borders, final LoadCallback callback) {
        // A null or an empty list goes straight to loadFromLocal, which reports onEmpty in both
        // cases.
        if (borders == null || borders.size() == 0) {
            loadFromLocal(borders, callback);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            loadFromLocal(borders, callback);
            return;
        }
        loadOnWorker(fragment, borders, callback);
    }

    /**
     * Reads cache files and issues the request, so it runs off the main thread. When called on the
     * main looper, it only resubmits itself as a LoadBordersTask.
     */
    static void loadOnWorker(Fragment fragment, List<String> borders, final LoadCallback callback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            String cacheDir = MaterialPaths.BORDER_DIR;
            List<BorderBean> localBorders = new ArrayList<>();
            // The cache is used only when every border is stored and less than a day old
            boolean noExpire = true;
            // 24*60*60*1000 = 86,400,000 ms. An entry whose downloadTime is 25 hours back fails
            // the >= test and forces a network fetch for the whole list.
            long localTime = 24 * 60 * 60 * 1000;
            for (String border : borders) {
                BorderBean bean = readBorder(border);
                if (bean != null) {
                    localBorders.add(bean);
                    if (System.currentTimeMillis() - bean.downloadTime >= localTime) {
                        noExpire = false;
                        break;
                    }
                } else {
                    noExpire = false;
                    break;
                }
            }
            // On a cache hit, the callback gets the local beans and downloads are queued with
            // checkMd5 false, so existing files are not rehashed or deleted.
            if (localBorders.size() == borders.size() && noExpire == true) {
                if (callback != null) {
                    callback.onLoaded(localBorders);
                }
                try {
                    downloadBorders(fragment.getActivity(), localBorders, false);
                } catch (Exception e) {
                    AdLogger.info("kcc", "error3", e);
                }
                return;
            }
            // Ids are joined with commas for the request, with the trailing comma removed; for
            // example, ["3","7"] becomes "3,7".
            StringBuilder bordersString = new StringBuilder();
            for (String item : borders) {
                bordersString.append(item).append(",");
            }
            if (bordersString.length() > 0) {
                bordersString.deleteCharAt(bordersString.length() - 1);
            }
            ApiRequest.getMaterialIds(bordersString.toString(), new BorderListHandler(cacheDir, borders, callback, fragment));
        } else {
            GPThreadPoolManager.getInstance().getFastPool()
                .execute(new LoadBordersTask(fragment, borders, callback));
        }
    }

    /**
     * Returns the bean cached under the id, or null when any exception occurs, such as a missing
     * or unparsable file.
     */
    public static BorderBean readBorder(String border) {
        String cacheDir = MaterialPaths.BORDER_DIR;
        try {
            File file = new File(cacheDir, "" + border);
            return JSON.parseObject(FileUtil.readFile(file), BorderBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    static void loadFromLocal(List<String> borders, LoadCallback callback) {
        if (borders == null) {
            if (callback != null) {
                callback.onEmpty();
            }
            return;
        }

        // Stops at the first id with no cached bean, so ids ["1","2","3"] with "2" missing yield
        // only bean 1. onLoaded fires only if at least one bean was read.
        List<BorderBean> localBorders = new ArrayList<>();
        for (String border : borders) {
            BorderBean bean = readBorder(border);
            if (bean != null) {
                localBorders.add(bean);
            } else {
                break;
            }
        }
        if (localBorders.size() > 0) {
            if (callback != null) {
                callback.onLoaded(localBorders);
            }
        } else {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    /**
     * Warms Glide's disk cache with the thumbnail's source data and bypasses the memory cache. Any
     * exception, including one from a null context, is swallowed.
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

    /**
     * Builds one parallel queue for all beans. Each task writes to getDownloadPath and carries its
     * bean as the tag, which BorderDownloadListener reads back. A bean with a file URL is queued
     * unless its play file already exists. A bean with only a playurl is always queued. A bean
     * with neither URL only gets its thumbnail preloaded.
     */
    static void downloadBorders(Context context, List<BorderBean> borders, boolean checkMd5) throws Exception {
        FileDownloadQueueSet downloader = new FileDownloadQueueSet(new BorderDownloadListener());
        List<BaseDownloadTask> list = new ArrayList<>();
        for (BorderBean border : borders) {
            String downloadPath = border.getDownloadPath();
            if (checkMd5) {
                // Drop the stored file and unpacked folder when the checksum no longer matches
                String checkMd5Str = MD5.encryptFileMD5(border.getDownloadPath());
                // Deletion happens when the file cannot be hashed, or when its hash differs from a
                // non-null border.md5. If md5 is null, only a null hash triggers deletion.
                if (checkMd5Str == null || (border.md5 != null && !checkMd5Str.equals(border.md5))) {
                    File filterFile = new File(downloadPath);
                    if (filterFile.exists()) {
                        filterFile.delete();
                    }
                    String zipDir = border.getZipDir();
                    FileUtil.deleteFile(new File(zipDir));
                }
            }
            if (!TextUtils.isEmpty(border.file)) {
                boolean downloaded = false;
                String playFile = border.getPlayFile();
                if (playFile != null) {
                    File playFilePath = new File(playFile);
                    if (playFilePath.exists()) {
                        downloaded = true;
                    }
                }
                if (!downloaded) {
                    BaseDownloadTask task = FileDownloader.getImpl().create(border.file)
                        .setPath(downloadPath);
                    task.setTag(border);
                    list.add(task);
                }
            } else if (!TextUtils.isEmpty(border.playurl)) {
                BaseDownloadTask task = FileDownloader.getImpl().create(border.playurl)
                    .setPath(downloadPath);
                task.setTag(border);
                list.add(task);
            }
            preloadThumb(context, border.thumb);
        }
        // No progress callbacks are requested, so the listener sees only state changes such as
        // completed, warn and error. downloadTogether starts the tasks in parallel.
        downloader.disableCallbackProgressTimes();
        downloader.setSyncCallback(false);
        downloader.ignoreEachTaskInternalProgress();
        downloader.downloadTogether(list);
        downloader.start();
    }

    public interface LoadCallback {

        void onLoaded(List<BorderBean> borders);

        void onEmpty();
    }
}
