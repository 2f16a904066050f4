/*
 * Download callback for one sticker in the sticker grid. It moves the bean between download
 * states, updates the item's progress wheel and download icon, and logs a download event with the
 * elapsed time. Progress and completion are posted to the UI thread through ProgressUpdateTask and
 * ItemCompletionTask, and only while the fragment still has a context. Cancel, error and pause
 * change the views directly, so those callbacks must arrive on the UI thread.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.material.adapter.StickerTabItemAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.EventLogger;

import com.badlogic.utils.Logger2;

import java.util.HashMap;

class StickerDownloadListener implements FileDownloadHelper.DownloadCallback {
    final StickerTabItemFragment fragment;
    final FileDownloadHelper downloadHelper;
    final PIPMaterialBean bean;
    final StickerTabItemAdapter.TabGridViewHolder holder;
    /**
     * Event parameters from the fragment; completed and error write into this same map rather than
     * a new one.
     */
    final HashMap params;
    final String filePath;
    final int position;

    StickerDownloadListener(StickerTabItemFragment stickerTabItemFragment, FileDownloadHelper fileDownloadHelper, PIPMaterialBean pIPMaterialBean, StickerTabItemAdapter.TabGridViewHolder tabGridViewHolder, HashMap hashMap, String filePath, int position) {
        this.fragment = stickerTabItemFragment;
        this.downloadHelper = fileDownloadHelper;
        this.bean = pIPMaterialBean;
        this.holder = tabGridViewHolder;
        this.params = hashMap;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public void progress(long soFarBytes, long totalBytes, int percentage) {
        // The activity is only used while context is set; the percentage is handed to
        // ProgressUpdateTask.
        if (this.fragment.context != null) {
            this.fragment.getActivity().runOnUiThread(new ProgressUpdateTask(this, percentage));
        }
    }

    @Override
    public void completed() {
        // The bean becomes LOADED and the event is logged even after the fragment has lost its
        // context; only the UI update is skipped then.
        this.bean.setDownloadStatus(DownloadStatus.LOADED);
        this.params.put("action", this.bean.getCategoryid());
        this.params.put("attr", this.bean.getTitle());
        this.params.put("ext2", "success");
        // Elapsed milliseconds since the fragment's downloadStartTime, as a string; a start at
        // 10000 and a finish at 12500 logs "2500".
        this.params.put("seg_time", "" + (System.currentTimeMillis() - this.fragment.downloadStartTime));
        EventLogger.logEvent(this.fragment.getActivity(), "ve_video_sticker_download", this.params);
        if (this.fragment.context == null) {
            Logger2.w("FragmentSubtitleTabItem", " downloadFile onProgress context is null");
        } else {
            this.fragment.getActivity().runOnUiThread(new ItemCompletionTask(this));
        }
    }

    @Override
    public void dialogCancel() {
        // Cancel, error and pause all return the status to NONE, so another tap can restart the
        // download.
        this.bean.setDownloadStatus(DownloadStatus.NONE);
        this.holder.progressWheel.setVisibility(View.GONE);
        this.holder.progressWheel.stopSpinning();
        // In emoji mode the download icon stays hidden; the same rule applies in error and paused.
        if (!this.fragment.isEmojiMode) {
            this.holder.downloadIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void error(Throwable throwable) {
        this.bean.setDownloadStatus(DownloadStatus.NONE);
        this.params.put("action", this.bean.getCategoryid());
        this.params.put("attr", this.bean.getTitle());
        this.params.put("ext2", "fail");
        // String concatenation turns a null throwable message into "errMsg:null".
        this.params.put("ext3", "errMsg:" + throwable.getMessage());
        this.params.put("seg_time", "" + (System.currentTimeMillis() - this.fragment.downloadStartTime));
        EventLogger.logEvent(this.fragment.getActivity(), "ve_video_sticker_download", this.params);
        if (!this.fragment.isEmojiMode) {
            this.holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        this.holder.progressWheel.setVisibility(View.GONE);
        this.holder.progressWheel.stopSpinning();
    }

    @Override
    public void warn() {
    }

    /**
     * Unlike error, a pause logs no event.
     */
    @Override
    public void paused(long soFarBytes, long totalBytes) {
        this.bean.setDownloadStatus(DownloadStatus.NONE);
        if (!this.fragment.isEmojiMode) {
            this.holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        this.holder.progressWheel.setVisibility(View.GONE);
        this.holder.progressWheel.stopSpinning();
    }

    @Override
    public void pending(long soFarBytes, long totalBytes) {
    }

    @Override
    public void dialogSure() {
    }
}
