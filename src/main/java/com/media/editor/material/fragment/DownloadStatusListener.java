/*
 * Tracks one sticker download for one list item. Each outcome updates the bean's DownloadStatus
 * and the holder's progress wheel and retry layout. Errors and completions also fill the params
 * map and log ve_video_sticker_download with the time since the owner's downloadStartTime.
 * Progress and completion reach the UI thread through DownloadProgressRunnable and
 * TabItemDownloadCompleteRunnable, which read this object's fields.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.material.adapter.StickerTabAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.EventLogger;

import com.badlogic.utils.Logger2;

import java.util.HashMap;

class DownloadStatusListener implements FileDownloadHelper.DownloadCallback {
    final StickerTabRecyclerFragment owner;
    final FileDownloadHelper downloader;
    final PIPMaterialBean bean;
    final StickerTabAdapter.TabRecyclerViewHolder holder;
    /**
     * This is the caller's map, filled in place and logged as the event's parameters.
     */
    final HashMap<String, String> params;
    final String name;
    final int position;

    DownloadStatusListener(StickerTabRecyclerFragment owner, FileDownloadHelper downloader, PIPMaterialBean bean, StickerTabAdapter.TabRecyclerViewHolder holder, HashMap<String, String> params, String name, int position) {
        this.owner = owner;
        this.downloader = downloader;
        this.bean = bean;
        this.holder = holder;
        this.params = params;
        this.name = name;
        this.position = position;
    }

    @Override
    public void dialogCancel() {
        bean.setDownloadStatus(DownloadStatus.NONE);
        holder.progressWheel.setVisibility(View.GONE);
        holder.progressWheel.stop();
        // In emoji mode the retry layout stays hidden; the status is reset to NONE either way.
        if (!owner.isEmoji) {
            holder.retryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void paused(long l, long l3) {
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (!owner.isEmoji) {
            holder.retryLayout.setVisibility(View.VISIBLE);
        }
        holder.progressWheel.setVisibility(View.GONE);
        holder.progressWheel.stop();
    }

    @Override
    public void error(Throwable throwable) {
        Logger2.d("mtest", "error 贴纸下载失败 :" + bean.getDownurl(), new Object[0]);
        bean.setDownloadStatus(DownloadStatus.NONE);
        params.put("action", bean.getCategoryid());
        params.put("attr", bean.getTitle());
        params.put("ext2", "fail");
        params.put("ext3", "errMsg:" + throwable.getMessage());
        // seg_time is the elapsed milliseconds as a string, so a start of 1000 and a current time
        // of 3500 give "2500".
        params.put("seg_time", "" + (System.currentTimeMillis() - owner.downloadStartTime));
        EventLogger.logEvent(owner.getActivity(), "ve_video_sticker_download", params);
        if (!owner.isEmoji) {
            holder.retryLayout.setVisibility(View.VISIBLE);
        }
        holder.progressWheel.setVisibility(View.GONE);
        holder.progressWheel.stop();
    }

    @Override
    public void warn() {

    }

    @Override
    public void progress(long total, long position, int progress) {
        // With no context the update is only logged and is not posted to the UI thread.
        if (owner.context == null) {
            Logger2.e("FragmentSubtitleTabItem", " downloadFile onProgress context is null");
            return;
        }
        // The holder and the listener are touched only inside the posted runnable, on the UI
        // thread.
        owner.getActivity().runOnUiThread(new DownloadProgressRunnable(this, progress));
    }

    @Override
    public void pending(long l, long l2) {

    }

    @Override
    public void completed() {
        // The status becomes LOADED and the success event is logged before the context check, so
        // both happen even when the UI update is skipped.
        bean.setDownloadStatus(DownloadStatus.LOADED);
        params.put("action", bean.getCategoryid());
        params.put("attr", bean.getTitle());
        params.put("ext2", "success");
        params.put("seg_time", "" + (System.currentTimeMillis() - owner.downloadStartTime));
        EventLogger.logEvent(owner.getActivity(), "ve_video_sticker_download", params);
        if (owner.context == null) {
            Logger2.e("FragmentSubtitleTabItem", " downloadFile onProgress context is null");
            return;
        }
        owner.getActivity().runOnUiThread(new TabItemDownloadCompleteRunnable(this));
    }
};
