/*
 * Receives the download callbacks for one decoration item, keeps the item's download status in
 * step, logs timing events and moves UI updates onto the main thread. Each callback that touches
 * the UI first checks that the owning EffectItemFragment still has a context and an activity. If
 * either is missing, it only writes an error log and no view update happens. Elapsed times are
 * measured against the owner's downloadStartTime, which is read when the callback runs.
 */
package com.media.editor.material.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.util.EventLogger;
import com.media.editor.view.LoadingView;

import com.badlogic.utils.Logger2;

import java.util.HashMap;

/**
 * 下载进度
 */
class DownloadProgressListener implements FileDownloadHelper.DownloadCallback {
    /**
     * These final fields are package-private, so the runnables posted below can reach the item's
     * views, path and position, since each runnable is given this listener.
     */
    final EffectItemFragment owner;
    final LoadingView loadingView;
    final DecorationBean.ListBean bean;
    final RelativeLayout layout;

    final ImageView icon;
    final String path;
    final int index;

    DownloadProgressListener(EffectItemFragment owner, LoadingView loadingView, DecorationBean.ListBean listBean, RelativeLayout layout, ImageView icon, String downloadPath, int position) {
        this.owner = owner;
        this.loadingView = loadingView;
        this.bean = listBean;
        this.layout = layout;
        this.icon = icon;
        this.path = downloadPath;
        this.index = position;
    }

    /**
     * 下载完成
     */
    public void completed() {
        // The status turns LOADED before the events are logged. seg_time is milliseconds since the
        // start: a start at 1000 and a finish at 4500 give "3500".
        this.bean.setDownloadStatus(DownloadStatus.LOADED);
        HashMap<String, String> params = new HashMap<>();
        params.put("seg_time", (System.currentTimeMillis() - owner.downloadStartTime) + "");
        params.put("action", this.bean.getId());
        params.put("ext2", "success");
        EventLogger.logEvent(owner.getContext(), "ve_video_effect_download", params);

        // The same success parameters are logged a second time under the template-effect event.
        HashMap<String, String> templateParams = new HashMap<>();
        templateParams.put("seg_time", (System.currentTimeMillis() - owner.downloadStartTime) + "");
        templateParams.put("action", this.bean.getId());
        templateParams.put("ext2", "success");
        EventLogger.logEvent(owner.getContext(), "ve_template_effect_download", templateParams);

        // The file path is recorded only on success. The other callbacks leave it untouched.
        this.bean.setFilePath(this.path);
        if (owner.context != null && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new ResetStateRunnable(this));
            return;
        }
        Logger2.e("FragmentEffectItem", " downloadFile onProgress context is null");
    }

    /**
     * 下载被用户取消
     */
    public void dialogCancel() {
        // A cancel puts the status back to NONE, as a failure does, but logs no event.
        this.bean.setDownloadStatus(DownloadStatus.NONE);
        if (owner.context != null && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new ShowResultRunnable(this));
            return;
        }
        Logger2.e("FragmentEffectItem", " downloadFile onProgress context is null");
    }

    public void dialogSure() {
        // Confirming the dialog only marks the owner initialized. No status or UI change happens
        // here.
        this.owner.isInitialized = true;
    }

    public void error(Throwable throwable) {
        this.bean.setDownloadStatus(DownloadStatus.NONE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ext2", "fail");
        // A null message is turned into "errMsg:null" by the string concatenation.
        hashMap.put("ext3", "errMsg:" + throwable.getMessage());
        hashMap.put("seg_time", (System.currentTimeMillis() - owner.downloadStartTime) + "");
        hashMap.put("action", this.bean.getId());
        EventLogger.logEvent(owner.getContext(), "ve_video_effect_download", hashMap);
        if (owner.context != null && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new SetLoadingStateRunnable(this));
            return;
        }
        Logger2.e("FragmentEffectItem", " downloadFile onProgress context is null");
    }

    public void paused(long soFarBytes, long totalBytes) {
        if (owner.context != null && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new DownloadPausedRunnable(this));
            return;
        }
        Logger2.e("FragmentEffectItem", " downloadFile onProgress context is null");
    }

    /**
     * Pending and warn callbacks change nothing.
     */
    public void pending(long soFarBytes, long totalBytes) {
    }

    public void progress(long soFarBytes, long totalBytes, int percentage) {
        if (owner.context != null && owner.getActivity() != null) {
            // Every progress tick posts a fresh runnable. The byte counts and percentage are not
            // passed on.
            owner.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
            return;
        }
        Logger2.e("FragmentEffectItem", " downloadFile onProgress context is null");
    }

    public void warn() {
    }
}
