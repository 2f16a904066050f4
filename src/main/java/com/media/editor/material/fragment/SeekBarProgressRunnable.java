package com.media.editor.material.fragment;

/**
 * Copies featherWidth into projectionWidth and moves the feather bar to featherWidth truncated to
 * an int, so 3.7 shows as 3.
 */
class SeekBarProgressRunnable implements Runnable {
    final SubtitleProjectionFragment fragment;

    SeekBarProgressRunnable(SubtitleProjectionFragment subtitleProjectionFragment) {
        fragment = subtitleProjectionFragment;
    }

    @Override
    public void run() {
        fragment.projectionWidth = fragment.featherWidth;
        fragment.featherBar.setSeekBarProgress((int) fragment.featherWidth);
    }
}
