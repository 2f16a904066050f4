/*
 * Runnable that sets the owning projection fragment's feather seek bar back to progress 0 when it
 * runs.
 */
package com.media.editor.material.fragment;

class SeekBarResetRunnable implements Runnable {
    final SubtitleProjectionFragment fragment;

    SeekBarResetRunnable(SubtitleProjectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.featherBar.setSeekBarProgress(0);
    }
}
