/*
 * Delayed step of AddSubtitleRunnable that plays the current sticker from its start time through
 * materialHelper. SubtitleSyncListener then handles the end. It skips when either the current
 * sticker or the timeline is null.
 */
package com.media.editor.fragment;

class SubtitleSyncRunnable implements Runnable {
    SubtitleSyncRunnable(AddSubtitleRunnable addSubtitleRunnable) {
        this.owner = addSubtitleRunnable;
    }

    final AddSubtitleRunnable owner;

    @Override
    public void run() {
        // 字幕播放同步：使用字幕贴纸作为数据源
        if (owner.owner.currentSticker == null) {
            return;
        }
        if (owner.owner.timeline == null) {
            return;
        }
        owner.owner.materialHelper.playFrom(owner.owner.currentSticker.getStartTime(), new SubtitleSyncListener(this));
    }
}
