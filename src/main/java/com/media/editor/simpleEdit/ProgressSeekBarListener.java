/*
 * Seek bar listener for the split screen's progress bar. Touching the bar sets userSeeking, caches
 * the player duration and pauses playback. While seeking, each change seeks proportionally, offset
 * by musicStart. Releasing the bar clears the flag, pauses again and enters item editing.
 */
package com.media.editor.simpleEdit;

import android.widget.SeekBar;

import com.media.editor.video.PlayerLayoutControler;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Fragment_SplitScreen screen;

    ProgressSeekBarListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes arriving while userSeeking is false are ignored, whatever fromUser says.
        if (screen.userSeeking) {
            PlayerLayoutControler.getInstance().clearSeekVector();
            float progressRatio = progress / Fragment_SplitScreen.seekBarMax;
            // With a ratio of 0.5, totalDuration 8000 and musicStart 2000, this seeks to 6000.
            PlayerLayoutControler.getInstance().seekTo((long) ((((float) screen.totalDuration) * progressRatio) + ((float) screen.musicStart)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        screen.userSeeking = true;
        // totalDuration is refreshed at touch start, so every seek during the drag uses the
        // duration from that moment.
        screen.totalDuration = PlayerLayoutControler.getInstance().getDuration();
        screen.pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        screen.userSeeking = false;
        screen.pausePlayback();
        screen.enterItemEdit();
    }
}
