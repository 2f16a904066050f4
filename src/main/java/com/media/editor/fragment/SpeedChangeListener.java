/*
 * After a speed-change seek, clears the fragment's player-change listener. When a timeline exists,
 * it refreshes the sticker slide if there is one, then all slides.
 */
package com.media.editor.fragment;

import com.media.editor.material.speed.AudioSpeedDialogFragment;

class SpeedChangeListener implements AudioSpeedDialogFragment.PlaybackSeekListener {

    final EditFragment fragment;

    SpeedChangeListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeek(long milliSec, double speed, boolean isExpedited) {
        fragment.setOnPlayerChange(null);
        if (fragment.timeline != null) {
            if (fragment.timeline.getStickerSlide() != null) {
                fragment.timeline.getStickerSlide().refreshStickers(null);
            }
            fragment.timeline.refreshAllSlides();
        }
    }
}
