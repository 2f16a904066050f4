/*
 * Drives the owner fragment's shadow transparency from a seek bar. Every change updates the value
 * label. A user change also stores the progress, rebuilds the shadow color from the current color
 * and applies it, together with the feather bar's progress, through one of two owner paths.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

//目地:透明度SeekBar监听
class ClipSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SubtitleProjectionFragment owner;

    ClipSeekBarListener(SubtitleProjectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.transparencyBar.setRightTvWithMargin(""+progress, 16);
        // A programmatic change only refreshes the label, so setting the bar in code does not
        // reapply the shadow.
        if (!fromUser) {
            return;
        }
        owner.progressValue = progress;
        int featherProgress = owner.featherBar.getSeekBarProgress();
        // The rebuilt color is kept in selectedColor and combined with the current feather
        // progress.
        owner.selectedColor = owner.getShadowColor(owner.currentColor, owner.progressValue, owner.contentView);
        if (owner.isXunfeiSticker) {
            owner.applyColorProgress(owner.selectedColor, featherProgress);
        } else {
            owner.applyShadow(owner.selectedColor, featherProgress, owner.contentView);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
