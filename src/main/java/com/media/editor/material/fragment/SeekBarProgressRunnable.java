package com.media.editor.material.fragment;

class SeekBarProgressRunnable implements Runnable {
    final SubtitleProjectionFragment f;

    SeekBarProgressRunnable(SubtitleProjectionFragment subtitleProjectionFragment) {
        f = subtitleProjectionFragment;
    }

    @Override
    public void run() {
        // Copies the feather width into the projection width, then shows it truncated to an int.
        f.projectionWidth = f.featherWidth;
        f.featherBar.setSeekBarProgress((int) f.featherWidth);
    }
}
