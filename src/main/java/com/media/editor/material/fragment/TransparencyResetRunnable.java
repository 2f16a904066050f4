package com.media.editor.material.fragment;

class TransparencyResetRunnable implements Runnable {
    final SubtitleProjectionFragment f;

    TransparencyResetRunnable(SubtitleProjectionFragment subtitleProjectionFragment) {
        f = subtitleProjectionFragment;
    }

    @Override
    public void run() {
        // Puts the transparency bar back to 0 whenever this runs.
        f.transparencyBar.setSeekBarProgress(0);
    }
}
