/*
 * Posted to the main handler after a failed download. It dismisses the loading dialog only if it
 * is showing, and then stops playback.
 */
package com.media.editor.material.audio.music_new;

class DismissDialogRunnable implements Runnable {
    final DownloadTask task;

    DismissDialogRunnable(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    public void run() {
        if (!(this.task.fragment.loadingDialog == null || !this.task.fragment.loadingDialog.isShowing())) {
            this.task.fragment.loadingDialog.dismiss();
        }
        this.task.fragment.stopPlaying();
    }
}
