/*
 * Runnable that resets the owning fragment's transparency seek bar to 0 when run.
 */
package com.media.editor.material.fragment;

class SeekBarResetTask implements Runnable {
    final SubtitleProjectionFragment owner;

    SeekBarResetTask(SubtitleProjectionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.transparencyBar.setSeekBarProgress(0);
    }
}
