/*
 * Resets the owning OutlineFragment's radius seek bar to progress 0 when run.
 */
package com.media.editor.material.fragment;

class SeekBarZeroRunnable implements Runnable {
    final OutlineFragment owner;

    SeekBarZeroRunnable(OutlineFragment subtitleBackgroundFragment) {
        this.owner = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        this.owner.radiusSeekBar.setSeekBarProgress(0);
    }
}
