/*
 * Keeps VolumeControl's mute icon and percentage text in step with the volume seek bar. It
 * displays progress / 10, so a 0–1000 style range reads as whole percent. When the finger lifts it
 * seeks back to the start so the new level is heard.
 */
package com.media.editor.material.audio.slow;

import android.widget.SeekBar;

import com.media.editor.R;

/**
 * 音量SeekBar的滑动变化监听，实时更新百分比显示和静音按钮图标。
 * Monitors volume SeekBar changes, updating the percentage display and mute button icon in real time.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VolumeControl owner;

    VolumeSeekBarListener(VolumeControl owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 0) {
            // Only a progress of exactly 0 shows the mute icon.
            owner.muteButton.setImageResource(R.drawable.videoedit_video_mute_on);
        } else {
            owner.muteButton.setImageResource(R.drawable.videoedit_function_volume);
        }
        // For example, progress 735 shows "73 %".
        owner.progressText.setText((progress / 10) + " %");
        owner.updateProgressText(progress / 10, false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.updateProgressText(seekBar.getProgress() / 10, false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.updateProgressText(seekBar.getProgress() / 10, false);
        // Applies after release only, not during each progress change.
        owner.seekToStart();
    }
}
