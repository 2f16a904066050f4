package com.media.editor.material.fragment;

class SeekBarResetRunnable2 implements Runnable {
    final SubtitleProjectionFragment f;

    SeekBarResetRunnable2(SubtitleProjectionFragment sf) {
        f = sf;
    }

    @Override
    public void run() {
        // Puts the transparency bar back to 0 whenever this runs.
        f.transparencyBar.setSeekBarProgress(0);
    }
}
