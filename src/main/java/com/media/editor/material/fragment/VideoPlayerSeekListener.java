/*
 * Links the player's seek bar to playback: touching the bar pauses and shows the play icon, and
 * each user-made progress change seeks to a proportional time and updates the current-time label.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.SeekBar;

import com.media.editor.util.TimeFormatter;

class VideoPlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerFragment outer;

    VideoPlayerSeekListener(VideoPlayerFragment videoPlayerFragment) {
        this.outer = videoPlayerFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
        // Progress changes not made by the user are ignored, so they start no seek.
        if (isUser) {
            float seekValue = ((float) progress) * 1.0f;
            // progress / seekMax is the fraction of the bar, and that fraction times positionMs
            // gives the target time; for example progress 50 of seekMax 100 with positionMs 8000
            // seeks to 4000.
            float v = seekValue / ((float) this.outer.seekMax);
            this.outer.playHelper.seekToWithFlag((int) (v * ((float) this.outer.positionMs)), true);
            if (this.outer.positionMs > 0) {
                String durationStr = TimeFormatter.formatDuration(Long.valueOf(this.outer.positionMs));
                String currentStr = TimeFormatter.formatDuration(Long.valueOf((long) ((seekValue / ((float) this.outer.seekMax)) * ((float) this.outer.positionMs))));
                this.outer.currentTimeText.setText(currentStr);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.outer.playHelper.pausePlayback();
        this.outer.playIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
