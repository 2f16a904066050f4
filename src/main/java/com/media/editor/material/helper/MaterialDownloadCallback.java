/*
 * Drives the typeface item views from download events. Progress updates choose which views to show
 * or hide, and a completed download marks the item LOADED and asks the helper to unpack and apply
 * the font. onComplete resets the item to NONE and switches to the failure views. All view changes
 * are posted to the host activity's UI thread through runnables given this callback, and every
 * event is dropped when the host activity is missing.
 */
package com.media.editor.material.helper;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.view.LoadingView;

import com.badlogic.utils.Logger2;

/**
 * Download callback for typeface material.
 */
class MaterialDownloadCallback implements MaterialBaseHelper.DownloadCallback {

    final TypefaceHelper host;
    final LoadingView loadingView;
    final RelativeLayout placeholderLayout;
    final RelativeLayout statusLayout;
    final TypefaceBean.ListBean item;
    final TextView statusText;
    final TypefaceDownloadCallback callback;

    MaterialDownloadCallback(TypefaceHelper host, LoadingView loadingView, RelativeLayout placeholderLayout, RelativeLayout statusLayout, TypefaceBean.ListBean item, TextView statusText, TypefaceDownloadCallback callback) {
        this.host = host;
        this.loadingView = loadingView;
        this.placeholderLayout = placeholderLayout;
        this.statusLayout = statusLayout;
        this.item = item;
        this.statusText = statusText;
        this.callback = callback;
    }

    @Override
    public void onProgress(long currentProgress, long totalSize, boolean completed) {
        if (host.getHostActivity() == null) {
            Logger2.e(TypefaceHelper.class.getName(), " onProgress getActivity() is null");
            return;
        }
        // A zero or negative total size is handled as no download, and each view change is posted
        // only for views that were passed in as non-null.
        if (totalSize <= 0) {
            if (loadingView != null) {
                host.getHostActivity().runOnUiThread(new HideLoadingViewRunnable(this));
            }
            if (placeholderLayout != null) {
                host.getHostActivity().runOnUiThread(new ShowPlaceholderRunnable(this));
            }
            if (statusLayout != null) {
                host.getHostActivity().runOnUiThread(new HideViewRunnable(this));
            }
            return;
        }

        if (completed) {
            //下载完成,先更新ui
            item.setDownloadStatus(DownloadStatus.LOADED);
            if (loadingView != null) {
                host.getHostActivity().runOnUiThread(new HideFailViewRunnable(this));
            }
            if (statusLayout != null) {
                host.getHostActivity().runOnUiThread(new HideEmptyViewRunnable(this));
            }
            // The unzip directory is fontDir joined to the file name with no separator added, so
            // for fontDir "fonts/" and a name "f1" it becomes "fonts/f1".
            String unzipFileDir = host.fontDir + FileUtil.getFileName(item.getFile());
            host.downloadAndApply(unzipFileDir, host.fontDir, item.getId(), statusText, callback);
        } else {
            if (loadingView != null) {
                host.getHostActivity().runOnUiThread(new EmptyViewRunnable(this));
            }
        }
    }

    @Override
    public void onComplete(String s) {
        if (host.getHostActivity() == null) {
            Logger2.e(TypefaceHelper.class.getName(), " onProgress onFailure getActivity() is null");
            return;
        }
        // The status is changed here on the calling thread, while the view switch runs later on
        // the UI thread.
        item.setDownloadStatus(DownloadStatus.NONE);
        // 失败ui
        host.getHostActivity().runOnUiThread(new SwitchViewsRunnable(this));
    }
}
