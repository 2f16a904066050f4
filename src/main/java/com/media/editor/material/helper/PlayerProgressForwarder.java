/*
 * Relays each progress tick from the player to the helper's progressListener. The listener is read
 * afresh on every call, so one set or cleared later takes effect; with none set, the tick is
 * dropped.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * 播放器进度变化转发器
 */
class PlayerProgressForwarder implements IQHVCPlayer.onProgressChangeListener {
    final VideoPlayerHelper helper;

    PlayerProgressForwarder(VideoPlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onProgressChange(int handle, int totalMillisecond, int positionMillisecond) {
        if (helper.progressListener != null) {
            helper.progressListener.onProgressChange(handle, totalMillisecond, positionMillisecond);
        }
    }
}
