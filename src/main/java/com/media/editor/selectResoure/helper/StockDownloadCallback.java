/*
 * Handles one stock-media download and writes the result into the shared state of the
 * StockDownloader that started it. On completion or error it clears the downloader's busy flag,
 * then updates the bean's state (0 not downloaded, 1 downloading, 2 done) and path. It also
 * refreshes the grid item and sends the downloader's main-looper handler message 0, 1 or 2 for
 * progress, success or failure.
 */
package com.media.editor.selectResoure.helper;

import android.os.Message;

import com.media.editor.R;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * 素材下载回调实现。
 */
class StockDownloadCallback implements FileDownloadHelper.DownloadCallback {

    /**
     * The owner's package-private fields are read and written directly.
     */
    final StockDownloader owner;

    final MediaBean bean;
    final String targetPath;
    /**
     * Adapter position and also the key in the owner's pendingMap. It is sent back as arg1 so the
     * handler can drop the finished entry.
     */
    final int position;
    StockDownloadCallback(StockDownloader owner, MediaBean bean, String targetPath, int position) {
        this.owner = owner;
        this.bean = bean;
        this.targetPath = targetPath;
        this.position = position;
    }

    @Override
    public void completed() {
        // Cleared first so the handler's isDownloading check allows the next transfer to start.
        owner.downloading = false;
        // updateMediaPath matches by the bean's current remote path, so it must run before
        // bean.path is overwritten below.
        owner.updateMediaPath(bean, targetPath);
        // 2: 下载完成
        bean.state = 2;
        bean.path = targetPath;
        // The mime type is read only when the target file actually exists.
        File file = new File(bean.path);
        if (file.exists()) {
            bean.mimeType = AlbumQueryHelper.getHelper().getMimeType(file);
        }
        if (owner.adapter != null) {
            owner.adapter.notifyItemChanged(position);
        }
        if(owner.handler != null){
            Message message = owner.handler.obtainMessage();
            message.what = 1;
            message.arg1 = position;
            owner.handler.sendMessage(message);
        }
    }

    @Override
    public void paused(long percent, long soucePath) {

    }

    @Override
    public void pending(long percent, long soucePath) {

    }

    @Override
    public void error(Throwable e) {
        owner.downloading = false;
        // 0: 未下载
        bean.state = 0;
        // The handler's failure case retries only beans with retryTime below 2. After a second
        // failure this bean reaches 2 and is skipped.
        bean.retryTime++;
        // The partial file is deleted so a later attempt does not find it at the target path.
        if (FileUtil.isFileExist(targetPath)) {
            FileUtil.deleteFile(targetPath);
        }
        try {
            ToastHelper.showToast(owner.activity, AssetUtils.getString(R.string.load_error));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(owner.handler != null){
            owner.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void progress(long percent, long total, int progress) {
        if(owner.handler != null){
            // The bar update runs on the main looper through the handler; message 0 itself does
            // nothing there.
            owner.handler.post(()->{
                if(owner.progressDialog != null && owner.progressDialog.isShowing()){
                    owner.progressDialog.setProgressValue(progress);
                }
            });
            owner.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void warn() {
        // 1: 下载中
        bean.state = 1;
        if (owner.adapter != null) {
            owner.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void dialogCancel() {

    }
}
