package com.media.editor.material.fragment;

/**
 * Restores the radius seek bar to the owner's radiusBefore value.
 */
class SeekBarProgressRunnable5 implements Runnable {
    final OutlineFragment owner;

    SeekBarProgressRunnable5(OutlineFragment subtitleBackgroundFragment) {
        this.owner = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        this.owner.radiusSeekBar.setSeekBarProgress(this.owner.radiusBefore);
    }
}
