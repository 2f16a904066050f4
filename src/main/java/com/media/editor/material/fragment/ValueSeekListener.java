/*
 * Applies outline slider changes to the dialog as they happen, with nothing done when tracking
 * stops.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarHelper;

class ValueSeekListener implements SeekBarHelper.SeekBarChangeListener {
    final FragmentFontOutlineDialog owner;

    ValueSeekListener(FragmentFontOutlineDialog fragmentFontOutlineDialog) {
        this.owner = fragmentFontOutlineDialog;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Xunfei stickers update the outline size; others apply the width to the content view,
        // matching the color listener's split.
        if (this.owner.isXunfeiSticker) {
            this.owner.updateOutlineSize(progress);
        } else {
            this.owner.applyOutlineWidth(progress, this.owner.contentView);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
