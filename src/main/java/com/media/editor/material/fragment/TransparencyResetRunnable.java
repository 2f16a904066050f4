package com.media.editor.material.fragment;

/**
 * Runnable that sets the projection fragment's transparency bar to progress 0 when run.
 */
class TransparencyResetRunnable implements Runnable {
    final SubtitleProjectionFragment fragment;

    TransparencyResetRunnable(SubtitleProjectionFragment subtitleProjectionFragment) {
        fragment = subtitleProjectionFragment;
    }

    @Override
    public void run() {
        fragment.transparencyBar.setSeekBarProgress(0);
    }
}
