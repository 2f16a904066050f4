/*
 * Sets the owner fragment's feather bar back to progress 0 when run.
 */
package com.media.editor.material.fragment;

//目地:重置进度条
class ResetSeekBarTask implements Runnable {
    final SubtitleProjectionFragment owner;

    ResetSeekBarTask(SubtitleProjectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.featherBar.setSeekBarProgress(0);
    }
}
