package com.media.editor.material.fragment;

/**
 * Restores the radius seek bar to the owner's radiusBefore value.
 */
class SeekBarProgressRunnable5 implements Runnable {
    final SubtitleBackgroundFragment owner;

    SeekBarProgressRunnable5(SubtitleBackgroundFragment subtitleBackgroundFragment) {
        this.owner = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        this.owner.radiusSeekBar.setSeekBarProgress(this.owner.radiusBefore);
    }
}
