/*
 * Follows the download of one sticker category package and drives its views from the download
 * callbacks. Each callback first checks that the host activity still exists, and otherwise only
 * logs. View changes are posted to the UI thread as small tasks that read this listener's fields.
 * On completion the bean is marked LOADED and the archive path, rootPath, status view and callback
 * are handed to the helper's downloadZip.
 */
package com.media.editor.material.helper;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.view.ProgressWheel;

import com.badlogic.utils.Logger2;

/**
 * 下载进度监听类。
 * <p>
 * 用于下载过程中执行接口更新显示进度的操作。
 *
 * @see com.media.editor.material.MaterialBaseHelper.DownloadCallback
 */
class DownloadProgressListener implements MaterialBaseHelper.DownloadCallback {

    /** 素材贴纸对象 */
    final StickerHelper fragment;

    /** 下载进度条对象 */
    final ProgressWheel progressWheel;

    /** 下载布局 */
    final RelativeLayout layout;

    /** 贴纸分类数据对象 */
    final StickerClassifyBean bean;

    /** 素材状态显示对象 */
    final TextView statusView;

    /** 素材数据回调接口 */
    final StickerCallback callback;

    /**
     * 构造函数
     *
     * @param fragment     素材贴纸对象
     * @param progressWheel 下载进度条对象
     * @param layout       下载布局
     * @param bean         贴纸分类数据对象
     * @param statusView   素材状态显示对象
     * @param callback     素材数据回调接口
     */
    DownloadProgressListener(StickerHelper fragment, ProgressWheel progressWheel, RelativeLayout layout, StickerClassifyBean bean, TextView statusView, StickerCallback callback) {
        this.fragment = fragment;
        this.progressWheel = progressWheel;
        this.layout = layout;
        this.bean = bean;
        this.statusView = statusView;
        this.callback = callback;
    }

    @Override
    public void onProgress(long current, long totolSize, boolean isComplete) {
        if (fragment.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " downloadFile onProgress getActivity() is null");
            return;
        }
        // With a zero or negative total no fraction can be shown, so the hide and show tasks are
        // posted instead of a progress update. Each task is posted only if its view is non-null.
        if (totolSize <= 0) {
            if (null != progressWheel) {
                fragment.getHostActivity().runOnUiThread(new HideViewTask(DownloadProgressListener.this));
            }
            if (layout != null) {
                fragment.getHostActivity().runOnUiThread(new ShowViewTask(DownloadProgressListener.this));
            }
        } else if (isComplete) {
            // The status is set before downloadZip runs. The archive path is rootPath followed by
            // FileUtil.getFileName of the bean's file value.
            bean.setDownloadStatus(DownloadStatus.LOADED);
            if (null != progressWheel) {
                fragment.getHostActivity().runOnUiThread(new HideOtherViewTask(DownloadProgressListener.this));
            }
            fragment.downloadZip(fragment.rootPath + FileUtil.getFileName(bean.getFile()), fragment.rootPath, statusView, callback);
        } else {
            if (null != progressWheel) {
                // current and total are passed through unchanged for the UI task to display.
                fragment.getHostActivity().runOnUiThread(new ProgressUpdateTask(DownloadProgressListener.this, current, totolSize));
            }
        }
    }

    @Override
    public void onComplete(String url) {
        if (fragment.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " downloadFile onProgress getActivity() is null");
            return;
        }
        // Only posts ShowProgressTask. The status change and the downloadZip call happen in
        // onProgress when isComplete is true.
        fragment.getHostActivity().runOnUiThread(new ShowProgressTask(DownloadProgressListener.this));
    }
}
