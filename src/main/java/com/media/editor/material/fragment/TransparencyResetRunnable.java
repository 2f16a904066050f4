package com.media.editor.material.fragment;

class TransparencyResetRunnable implements Runnable {
    final SubtitleProjectionFragment f;

    TransparencyResetRunnable(SubtitleProjectionFragment sf) {
        f = sf;
    }

    @Override
    public void run() {
        // Puts the transparency bar back to 0 whenever this runs.
        f.transparencyBar.setSeekBarProgress(0);
    }
}
