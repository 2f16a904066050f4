/*
 * Keeps the editor's timeline in step with sticker playback. When the controller reports a start
 * time, the timeline scrolls there. The end callback does nothing.
 */
package com.media.editor.fragment;

import com.media.editor.material.helper.StickerPlaybackController;

/**
 * 字幕播放同步监听器：开始播放时将时间轴滚动到播放起点。
 */
class PlaybackSyncListener implements StickerPlaybackController.PlaybackListener {

    final EditFragment editFragment;

    PlaybackSyncListener(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onStart(long startTime) {
        editFragment.timeline.scrollToTime(startTime);
    }

    @Override
    public void onEnd(long endTime) {
    }
}
