/*
 * Passes seek bar moves to a FontOutlineFragment. Each progress value is shown as text on the
 * owner's seek bar, then applied as the outline size when xunfeiFlag is set, or otherwise as the
 * outline width for the owner's contentView and sticker.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FontOutlineFragment owner;

    ProgressSeekBarListener(FontOutlineFragment owner) {
        this.owner = owner;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress value is shown as is, with a margin argument of 16.
        this.owner.seekBar.setRightTvWithMargin("" + progress, 16);
        if (this.owner.xunfeiFlag) {
            this.owner.applyOutlineSize(progress);
        } else {
            this.owner.applyOutlineWidth(progress, this.owner.contentView, this.owner.sticker);
        }

    }

    /**
     * Touch start and stop need no handling, because every change is applied in onProgressChanged.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
