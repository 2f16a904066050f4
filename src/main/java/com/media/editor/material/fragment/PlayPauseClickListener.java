/*
 * Toggles video playback on click, using the play icon's visibility as the state. A visible icon
 * means stopped or paused, and a hidden icon means playing.
 */
package com.media.editor.material.fragment;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoPlayerFragment outer;

    PlayPauseClickListener(VideoPlayerFragment videoPlayerFragment) {
        this.outer = videoPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        // 判断播放图标是否显示
        if (outer.playIcon.getVisibility() != View.GONE) {
            // A paused player resumes where it stopped; otherwise the file at videoPath is started
            // anew. Both paths hide the icon.
            boolean paused = outer.playHelper.isPaused();
            if (paused) {
                // 继续播放
                outer.playHelper.startPlayback();
                outer.playIcon.setVisibility(View.GONE);
            } else {
                // 播放视频
                outer.playHelper.playFile(outer.videoPath);
                outer.playIcon.setVisibility(View.GONE);
            }
        } else {
            // 判断视频是否正在播放
            boolean playing = outer.playHelper.isPlaying();
            // When the icon is hidden but nothing is playing, the click does nothing.
            if (playing) {
                // 暂停播放
                outer.playHelper.pausePlayback();
                outer.playIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
