/*
 * Mirrors player events onto a VideoPlayerFragment's controls. On completion the play icon is
 * shown again. Each progress update stores positionMs and durationMs, updates the time text and
 * the seek bar, and hides a play icon that is still visible. Error events and prepared events
 * change nothing on screen.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.util.TimeFormatter;

/**
 * 播放器回调监听器
 */
class PlayerStateListener implements VideoPlayerHelper.PlayerCallback {
    final VideoPlayerFragment outer;

    PlayerStateListener(VideoPlayerFragment videoPlayer) {
        this.outer = videoPlayer;
    }

    @Override
    public void onCompletion(int p1) {
        outer.playIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int errCode, int autoPlay, int conned) {
    }

    @Override
    public void onPrepared() {
        String timeStr = TimeFormatter.formatDuration(Long.valueOf(outer.playHelper.getDuration()));
    }

    @Override
    public void onProgressChange(int videoId, int currentMs, int totalMs) {
        String durationStr = TimeFormatter.formatDuration(Long.valueOf(currentMs));
        String durationStr2 = TimeFormatter.formatDuration(Long.valueOf(totalMs));
        outer.currentTimeText.setText(durationStr2);
        // positionMs and durationMs keep the last reported times, in milliseconds, for the
        // fragment to read.
        outer.positionMs = currentMs;
        outer.durationMs = totalMs;
        float seekBarProgress = totalMs * outer.seekMax * 1.0f / currentMs;
        outer.seekBar.setProgress((int) seekBarProgress);
        if (outer.playIcon != null && outer.playIcon.getVisibility() != View.GONE) {
            outer.playIcon.setVisibility(View.GONE);
        }
    }
}
