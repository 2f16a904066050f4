/*
 * Playback listener attached by SubtitleSyncRunnable. It ignores start and, when playback ends,
 * scrolls the editor's timeline to the end time. If the timeline is null, it skips the scroll.
 */
package com.media.editor.fragment;

import com.media.editor.material.helper.StickerPlaybackController;

class SubtitleSyncListener implements StickerPlaybackController.PlaybackListener {
    SubtitleSyncListener(SubtitleSyncRunnable subtitleSyncRunnable) {
        this.owner = subtitleSyncRunnable;
    }

    final SubtitleSyncRunnable owner;

    @Override
    public void onStart(long startTime) {
    }

    @Override
    public void onEnd(long endTime) {
        if (owner.owner.owner.timeline == null) {
            return;
        }
        // 播放结束时，将时间轴滚动到结束时间
        owner.owner.owner.timeline.scrollToTime(endTime);
    }
}
