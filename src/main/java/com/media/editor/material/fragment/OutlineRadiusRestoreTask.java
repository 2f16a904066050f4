/*
 * Sets the owning OutlineFragment's radius seek bar to its radiusBefore value when run.
 */
package com.media.editor.material.fragment;

class OutlineRadiusRestoreTask implements Runnable {
    final OutlineFragment owner;

    OutlineRadiusRestoreTask(OutlineFragment subtitleBackgroundFragment) {
        this.owner = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        this.owner.radiusSeekBar.setSeekBarProgress(this.owner.radiusBefore);
    }
}
