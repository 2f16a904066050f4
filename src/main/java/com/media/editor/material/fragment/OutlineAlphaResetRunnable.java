/*
 * Holds an OutlineFragment and reads its alphaSeekBar field when run, so that seek bar must be set
 * before this runs.
 */
package com.media.editor.material.fragment;

/**
 * Moves the alpha seek bar back to 0.
 */
class OutlineAlphaResetRunnable implements Runnable {
    final OutlineFragment owner;

    OutlineAlphaResetRunnable(OutlineFragment subtitleBackgroundFragment) {
        this.owner = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        this.owner.alphaSeekBar.setSeekBarProgress(0);
    }
}
