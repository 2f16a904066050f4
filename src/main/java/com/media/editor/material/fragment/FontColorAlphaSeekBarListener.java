/*
 * Forwards SeekBar progress to the font colour dialog, choosing the path by its isXunfeiSticker
 * flag. fromUser is not checked, and ending a drag does nothing.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarHelper;

/**
 * SeekBar进度变更回调
 */
class FontColorAlphaSeekBarListener implements SeekBarHelper.SeekBarChangeListener {
    final FontColorDialogFragment host;

    FontColorAlphaSeekBarListener(FontColorDialogFragment fontColorDialogFragment) {
        host = fontColorDialogFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // XunfeiSticker走setAlphaProgress，否则交给Fragment按contentView处理
        if (host.isXunfeiSticker) {
            host.setAlphaProgress(progress);
        } else {
            host.applyAlphaProgress(progress, host.contentView);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {}
}
