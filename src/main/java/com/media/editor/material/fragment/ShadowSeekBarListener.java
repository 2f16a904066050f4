package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.widget.SeekBar;

/**
 * Listener for the shadow seek bar. The label follows every change, but the sticker changes only
 * on user drags.
 */
class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SubtitleProjectionFragment owner;

    ShadowSeekBarListener(SubtitleProjectionFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also runs for programmatic changes, where fromUser is false.
        owner.featherBar.setRightTvWithMargin(progress + "", 16);
        if (fromUser) {
            // The shadow color is built on the first user drag and reused afterwards.
            if (TextUtils.isEmpty(owner.selectedColor)) {
                owner.selectedColor = owner.getShadowColor(owner.currentColor, owner.progressValue, owner.contentView);
            }
            // Xunfei subtitles all change together. Otherwise only this sticker changes.
            if (owner.isXunfeiSticker) {
                owner.applyColorProgress(owner.selectedColor, progress);
            } else {
                owner.applyShadow(owner.selectedColor, progress, owner.contentView);
            }
        }
    }
}
