package com.media.editor.material.audio.slow;

import android.view.View;

import com.media.editor.R;

/**
 * 静音按钮点击监听：在静音状态和之前音量状态间切换。
 * Switches between mute and the previous volume when the mute button is tapped.
 */
class MuteToggleListener implements View.OnClickListener {

    final VolumeControl owner;

    MuteToggleListener(VolumeControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Progress 0 means muted, so a tap restores volume. Otherwise the tap mutes.
        if (owner.volumeSeekBar.getProgress() == 0) {
            owner.muteButton.setImageResource(R.drawable.videoedit_function_volume);
            // progressValue holds the raw seek bar progress saved at mute. Progress is ten times
            // the percent shown.
            if (owner.progressValue == 0) {
                // No saved progress: use the host's volume value
                owner.seekLayout.setSeekBarProgress(owner.host.getSilenceVolume() * 10);
                owner.progressText.setText((owner.host.getSilenceVolume() * 10 / 10) + " %");
                owner.updateProgressText(owner.host.getSilenceVolume(), true);
                owner.host.setVolume(owner.host.getSilenceVolume());
            } else {
                // Toggle from mute back to the previous volume value
                owner.seekLayout.setSeekBarProgress(owner.progressValue);
                owner.progressText.setText((owner.progressValue / 10) + " %");
                owner.updateProgressText(owner.progressValue / 10, true);
                owner.host.setVolume(owner.progressValue / 10);
            }
        } else {
            // mute
            owner.progressValue = owner.volumeSeekBar.getProgress();
            owner.seekLayout.setSeekBarProgress(0);
            owner.progressText.setText("0 %");
            owner.updateProgressText(0, false);
            owner.muteButton.setImageResource(R.drawable.videoedit_video_mute_on);
        }
    }
}
