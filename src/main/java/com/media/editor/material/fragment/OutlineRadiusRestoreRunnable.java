/*
 * Runnable that sets the outline fragment's radius seek bar back to its radiusBefore value.
 */
package com.media.editor.material.fragment;

class OutlineRadiusRestoreRunnable implements Runnable {
    final OutlineFragment fragment;

    OutlineRadiusRestoreRunnable(OutlineFragment subtitleBackgroundFragment) {
        fragment = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        fragment.radiusSeekBar.setSeekBarProgress(fragment.radiusBefore);
    }
}
