/*
 * Deletes one subtitle, by id, from each place the task is handed: the sticker controller, the
 * subtitle view, the id-keyed map and, when present, the transfer id lists held by the media data
 * and the transfer record. As a Runnable it does these removals wherever it is posted, one task
 * for each subtitle id.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.StickerController;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.XfSubtitleTransfer;

import com.badlogic.utils.Logger2;

import java.util.LinkedHashMap;

class SubtitleDeleteTask implements Runnable {
    final int subtitleId;
    final BatchSubtitleHelper owner;
    final MediaData mediaData;
    final SubtitleView subtitleView;
    final LinkedHashMap subtitleMap;
    final XfSubtitleTransfer xunfeiRecord;

    SubtitleDeleteTask(BatchSubtitleHelper batchSubtitleHelper, int i, SubtitleView subtitleView, LinkedHashMap linkedHashMap, MediaData mediaData, XfSubtitleTransfer xfSubtitleTransfer) {
        this.owner = batchSubtitleHelper;
        this.subtitleId = i;
        this.subtitleView = subtitleView;
        this.subtitleMap = linkedHashMap;
        this.mediaData = mediaData;
        this.xunfeiRecord = xfSubtitleTransfer;
    }

    @Override // java.lang.Runnable
    public void run() {
        // subtitleView and subtitleMap are used without null checks, so both must be non-null;
        // mediaData and xunfeiRecord may be null.
        StickerController.getInstance().removeSticker(this.subtitleId, false);
        this.subtitleView.deleteView(this.subtitleId);
        this.subtitleMap.remove(Integer.valueOf(this.subtitleId));
        if (this.mediaData != null) {
            // The id is boxed so that remove matches the element value; on a List, a bare int
            // would select remove(int) and delete by index instead.
            if (this.mediaData.mlstXunfeiSubtilteIds != null && this.mediaData.mlstXunfeiSubtilteIds.contains(Integer.valueOf(this.subtitleId))) {
                this.mediaData.mlstXunfeiSubtilteIds.remove(Integer.valueOf(this.subtitleId));
            }
        }
        if (this.xunfeiRecord != null) {
            if (this.xunfeiRecord.stickerIds != null && this.xunfeiRecord.stickerIds.contains(Integer.valueOf(this.subtitleId))) {
                this.xunfeiRecord.stickerIds.remove(Integer.valueOf(this.subtitleId));
            }
        }
        Logger2.d("mtest", "batchDeleteXFSubtitle post 批量删除 id: " + this.subtitleId);
    }
}
