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

    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        // This also runs for programmatic changes, where z is false.
        owner.labelHelper.updateLabel(progress + "", 16);
        if (z) {
            // The style key is built on the first user drag and reused afterwards.
            if (TextUtils.isEmpty(owner.styleKey)) {
                SubtitleProjectionFragment subtitleProjectionFragment = owner;
                subtitleProjectionFragment.styleKey = subtitleProjectionFragment.buildStyleKey(subtitleProjectionFragment.subtitleView, owner.childView, owner.sticker);
            }
            // Batch mode applies to every subtitle. Otherwise only owner.sticker changes.
            if (owner.batchMode) {
                owner.applyBatchProjection(owner.styleKey, progress);
            } else {
                owner.updateProjection(owner.styleKey, progress, owner.sticker);
            }
        }
    }
}
