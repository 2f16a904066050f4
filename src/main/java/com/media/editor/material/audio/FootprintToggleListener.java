/*
 * Mirrors the wave layout's mark state into the dialog by storing whether a mark is pending and
 * swapping the mark button icon between add and delete.
 */
package com.media.editor.material.audio;

import com.media.editor.R;

class FootprintToggleListener implements AudioWaveLinearLayout.OnMarkChangeListener {
    final AudioMarkDialogFragment owner;

    FootprintToggleListener(AudioMarkDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkChanged(boolean pending) {
        // PlayToggleListener reads this flag to choose between adding and removing a mark point.
        owner.pending = pending;
        owner.tvAudioMark.setImageResource(pending ? R.drawable.videoedit_function_music_footprinting_icon_add : R.drawable.videoedit_function_music_footprinting_icon_del);
    }
}
