/*
 * Process-wide singleton that downloads stock clips one at a time. download records each request
 * in pendingMap, keyed by adapter position, but starts a transfer only when none is running.
 * Results come back through StockDownloadCallback as handler messages. The main-looper handler
 * then removes finished entries, advances the progress dialog and starts the next pending or
 * retriable clip. bindActivity should come first, because nothing starts without an activity and
 * resetAllStates needs an adapter.
 */
package com.media.editor.selectResoure.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.editor.R;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class StockDownloader {
    /**
     * Created lazily by getInstance.
     */
    private static StockDownloader instance;

    /**
     * Keyed by adapter position. Entries are removed only on success, so failed clips stay here
     * for retries.
     */
    private HashMap<Integer, MediaBean> pendingMap = null;

    /**
     * True while a transfer runs and cleared by the callback, which limits the downloader to one
     * transfer at a time.
     */
    boolean downloading;

    private FileDownloadHelper downloader;

    MediaGridAdapter adapter;

    Activity activity;

    StockProgressDialog progressDialog;

    // 消息：0 进度更新，1 单个下载成功，2 单个下载失败
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the main looper. what 0 is progress, 1 is one success and 2 is one failure,
            // with arg1 holding the position on success.
            switch (message.what) {
                case 0:
                    // Progress is shown by a runnable the callback posts, so this message needs no
                    // handling.
                    break;
                case 1:
                    try {
                        EventLogger.logEvent(activity, "ve_video_stock_success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (pendingMap != null) {
                            pendingMap.remove(message.arg1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // When the last entry is done the dialog is dismissed, and dismissDialog
                        // runs its onFinish.
                        if (pendingMap == null || pendingMap.size() <= 0) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismissDialog();
                            }
                            return false;
                        }
                        // Starts one remaining entry. The order follows HashMap iteration, not the
                        // order in which clips were requested.
                        for (Integer index : pendingMap.keySet()) {
                            if (!isDownloading()) {
                                download(index, pendingMap.get(index));
                                break;
                            }
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            // The counter advances after the next transfer has been started.
                            progressDialog.increaseProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("action", "fail");
                        EventLogger.logEvent(activity, "ve_video_stock_stop", params);
                        // The failed entry stays in pendingMap, so it is still a candidate below.
                        if (pendingMap == null || pendingMap.size() <= 0) {
                            return false;
                        }
                        // 重试第一个失败次数少于2次的素材
                        for (Integer index : pendingMap.keySet()) {
                            MediaBean media = pendingMap.get(index);
                            if (media == null) {
                                continue;
                            }
                            if (isDownloading()) {
                                break;
                            }
                            // For example, a bean that failed once has retryTime 1 and is retried,
                            // while one that failed twice is skipped for the next entry. If every
                            // entry has reached 2, nothing more starts until retryDownload resets
                            // one.
                            if (media.retryTime < 2) {
                                download(index, media);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Created on first call under a class lock, so later calls share the same downloader and its
     * state.
     */
    public static StockDownloader getInstance() {
        if (instance == null) {
            synchronized (StockDownloader.class) {
                if (instance == null) {
                    instance = new StockDownloader();
                }
            }
        }
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Logs a cancel event only when requests have been recorded; pendingMap and the busy flag are
     * left as they are.
     */
    public void cancelDownload() {
        if (pendingMap == null) {
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "cancel");
            EventLogger.logEvent(activity, "ve_video_stock_stop", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindActivity(Activity activity, MediaGridAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void download(int position, MediaBean bean) {
        if (downloader == null) {
            downloader = new FileDownloadHelper();
        }
        if (pendingMap == null) {
            pendingMap = new HashMap<>();
        }
        // Recorded before the network and busy checks, so a request made while another runs is
        // queued and later started by the handler.
        pendingMap.put(position, bean);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.net_error));
            // With no network, every pending bean is marked not downloaded and its grid item is
            // refreshed.
            resetAllStates();
            return;
        }
        if (downloading) {
           return;
        }

        // The target file name is the last segment of the remote path, e.g. ".../clips/a.mp4"
        // becomes the stock_media directory plus "a.mp4". Two clips with the same last segment
        // therefore share one target file.
        String[] split = bean.path.split("/");
        String targetPath = MaterialPaths.getDirPath("stock_media") + split[split.length - 1];

        // Without a bound activity nothing starts and downloading stays false.
        if (activity != null) {
            downloading = true;
            // 0: 未下载，1: 下载中
            if (bean.state == 0) {
                bean.state = 1;
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
            try {
                EventLogger.logEvent(activity, "ve_video_stock_download");
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloader.download(activity, bean.path, targetPath, new StockDownloadCallback(this, bean, targetPath, position));
        }
    }

    /**
     * Resets the retry count of the first entry only and restarts it. Later failures then go
     * through the handler's retry rule again.
     */
    public void retryDownload() {
        if (pendingMap != null && pendingMap.size() > 0) {
            for (Integer index : pendingMap.keySet()) {
                MediaBean media = pendingMap.get(index);
                if (media == null) {
                    continue;
                }
                media.retryTime = 0;
                download(index, media);
                break;
            }
        }
        if(NetworkUtil.isNetworkAvailable(activity)){
            if(progressDialog != null){
                progressDialog.showDialog();
            }
        }
    }

    /**
     * The dialog total is the pendingMap size at this moment, so all downloads should be requested
     * first. onFinish runs when the dialog is closed through dismissDialog.
     */
    public void showProgress(Activity activity, Runnable onFinish) {
        progressDialog = new StockProgressDialog(activity);
        progressDialog.start(pendingMap, onFinish);
        progressDialog.showDialog();
    }

    /**
     * Told when a selected stock clip is still not on the device after the downloads ended: one
     * of them failed, so the network is to be checked.
     */
    public void showNotReadyTip() {
        ToastUtils.showToast(AssetUtils.getString(R.string.file_check_fail_please_check_net));
    }

    private void resetAllStates() {
        if (pendingMap != null) {
            for (Integer index : pendingMap.keySet()) {
                MediaBean model = pendingMap.get(index);
                if (model == null) {
                    continue;
                }
                model.state = 0;
                // notifyItemChanged is called without a null check, so bindActivity must have supplied
                // an adapter.
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Points the first selected item whose path equals the bean's remote path at the downloaded
     * file and marks it done. Only the first match is changed.
     */
    void updateMediaPath(MediaBean targetMedia, String downloadPath) {
        List<MediaBean> mediaList = SelectionManager.getManager().getSelectedItems();
        if (mediaList != null) {
            for (MediaBean cachedMedia : mediaList) {
                if (cachedMedia == null) {
                    continue;
                }
                String cachedPath = cachedMedia.path;
                if (cachedPath != null && !cachedPath.isEmpty() && cachedMedia.path.equals(targetMedia.path)) {
                    cachedMedia.path = downloadPath;
                    cachedMedia.state = 2;
                    return;
                }
            }
        }
    }
}
