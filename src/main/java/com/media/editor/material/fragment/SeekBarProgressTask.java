/*
 * Runnable that stores the progress in the owning projection fragment's progressValue and then
 * moves its transparency seek bar to that same value.
 */
package com.media.editor.material.fragment;

class SeekBarProgressTask implements Runnable {
    final SubtitleProjectionFragment owner;
    final int progress;

    SeekBarProgressTask(SubtitleProjectionFragment owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.progressValue = progress;
        owner.transparencyBar.setSeekBarProgress(progress);
    }
}
