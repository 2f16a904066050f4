package com.media.editor.material.fragment;

import com.badlogic.utils.Logger2;

/**
 * Logs one download percentage under the "mtest" tag.
 */
class PercentLogTask implements Runnable {
    final DownloadProgressListener2 listener;
    final int percent;

    PercentLogTask(DownloadProgressListener2 downloadProgressListener2, int i) {
        this.listener = downloadProgressListener2;
        this.percent = i;
    }

    @Override
    public void run() {
        Logger2.d("mtest", "percent: " + this.percent, new Object[0]);
    }
}
