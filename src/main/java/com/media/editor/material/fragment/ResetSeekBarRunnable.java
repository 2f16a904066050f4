package com.media.editor.material.fragment;

/**
 * Posted work that puts the seek bar back to 0.
 */
class ResetSeekBarRunnable implements Runnable {
    final SubtitleBackgroundFragment fragment;

    ResetSeekBarRunnable(SubtitleBackgroundFragment subtitleBackgroundFragment) {
        fragment = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        fragment.seekBar.setSeekBarProgress(0);
    }
}
