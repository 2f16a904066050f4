package com.media.editor.material.fragment;

/**
 * Moves the alpha seek bar back to 0.
 */
class SeekBarResetRunnable3 implements Runnable {
    final SubtitleBackgroundFragment owner;

    SeekBarResetRunnable3(SubtitleBackgroundFragment subtitleBackgroundFragment) {
        this.owner = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        this.owner.alphaSeekBar.setSeekBarProgress(0);
    }
}
