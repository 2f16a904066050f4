/*
 * Routes an alpha seek bar's events to its OutlineFragment. While the user drags, only the label
 * shows the value; the alpha is applied once, when the touch ends, through one of two fragment
 * paths chosen by isXunfei.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OutlineFragment fragment;

    AlphaSeekBarListener(OutlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fragment.alphaSeekBar.setRightTvWithMargin(progress + "", 16);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the final position here, so the alpha is applied once per drag rather than on
        // every progress tick.
        int progress = seekBar.getProgress();
        if (this.fragment.isXunfei) {
            this.fragment.onAlphaChanged(progress);
        } else {
            this.fragment.applyAlpha(progress, fragment.contentView, fragment.subtitleSticker);
        }

    }

}
