/*
 * Handles the download callbacks for one video animation item of a VideoAnimFragment. It holds the
 * item's bean, its layout, its loading view and the target file path. Completion and error each
 * log an event with the time elapsed since fragment.lastDownloadStart, then set the bean's status.
 * Completion also sets the bean's file path. Cancelling resets the status to NONE. Any callback
 * that touches the UI first returns if the fragment's context or activity is gone; otherwise it
 * posts a small runnable to the activity's UI thread.
 */
package com.media.editor.material.fragment;

import android.widget.RelativeLayout;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.util.EventLogger;
import com.media.editor.view.LoadingView;

import com.badlogic.utils.Logger2;

import java.util.HashMap;

class VideoAnimDownloadListener implements FileDownloadHelper.DownloadCallback {
    final VideoAnimFragment fragment;
    final VideoAnimBean.ListBean bean;
    final RelativeLayout layout;
    final LoadingView loadingView;
    final String filePath;

    VideoAnimDownloadListener(VideoAnimFragment fragment, VideoAnimBean.ListBean bean, RelativeLayout layout, LoadingView loadingView, String filePath) {
        this.fragment = fragment;
        this.bean = bean;
        this.layout = layout;
        this.loadingView = loadingView;
        this.filePath = filePath;
    }

    @Override
    public void warn() {
    }

    @Override
    public void completed() {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("action", bean.getId() + "");
        // Elapsed milliseconds as text. For example, a start at 1000 and a completion at 3500 give
        // "2500".
        valueMap.put("seg_time", (System.currentTimeMillis() - fragment.lastDownloadStart) + "");
        valueMap.put("ext2", "success");
        EventLogger.logEvent(fragment.getContext(), "ve_video_motion_download", valueMap);
        // The bean is updated before the detach check, so its status and path are right even when
        // no UI is left to update.
        bean.setDownloadStatus(DownloadStatus.LOADED);
        bean.setFilePath(filePath);
        if (fragment.context == null || fragment.getActivity() == null) {
            Logger2.d("mtest", " downloadFile onProgress context is null");
            return;
        }
        fragment.getActivity().runOnUiThread(new HideLoadingRunnable(this));
    }

    @Override
    public void dialogCancel() {
        // Going back to NONE lets the item be downloaded again. DialogCancelRunnable then hides
        // the loader and shows the layout.
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (fragment.context == null || fragment.getActivity() == null) {
            Logger2.d("mtest", " downloadFile onProgress context is null");
            return;
        }
        fragment.getActivity().runOnUiThread(new DialogCancelRunnable(this));
    }

    @Override
    public void dialogSure() {
        // Only marks the fragment for a refresh; no UI is touched here.
        fragment.needsRefresh = true;
    }

    @Override
    public void progress(long totalSize, long currentSize, int percent) {
        if (fragment.context == null || fragment.getActivity() == null) {
            Logger2.d("mtest", " downloadFile onProgress context is null");
            return;
        }
        Logger2.i("mtest", "progress  percent: " + percent);
        // Each percent value is handed to the UI thread in its own PercentLogTask.
        fragment.getActivity().runOnUiThread(new PercentLogTask(this, percent));
    }

    @Override
    public void paused(long totalSize, long currentSize) {
        if (fragment.context == null || fragment.getActivity() == null) {
            Logger2.d("mtest", " downloadFile onProgress context is null");
            return;
        }
        fragment.getActivity().runOnUiThread(new DownloadResetTask(this));
    }

    @Override
    public void pending(long totalSize, long currentSize) {
    }

    @Override
    public void error(Throwable throwable) {
        // Reset before logging, so a failed item can be downloaded again even if the fragment is
        // detached.
        bean.setDownloadStatus(DownloadStatus.NONE);
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("action", bean.getId() + "");
        valueMap.put("seg_time", (System.currentTimeMillis() - fragment.lastDownloadStart) + "");
        valueMap.put("ext2", "fail");
        // A throwable without a message is logged as "errMsg:null".
        valueMap.put("ext3", "errMsg:" + throwable.getMessage());
        EventLogger.logEvent(fragment.getContext(), "ve_video_motion_download", valueMap);
        if (fragment.context == null || fragment.getActivity() == null) {
            Logger2.d("mtest", " downloadFile onProgress context is null");
            return;
        }
        fragment.getActivity().runOnUiThread(new ShowRetryLayoutRunnable(this));
    }
}
