/*
 * Runnable that writes one download percentage, fixed when it is built, to the debug log.
 */
package com.media.editor.material.fragment;

import com.badlogic.utils.Logger2;

class PercentLogTask implements Runnable {
    final VideoAnimDownloadListener listener;
    final int percent;

    PercentLogTask(VideoAnimDownloadListener videoAnimDownloadListener, int i) {
        this.listener = videoAnimDownloadListener;
        this.percent = i;
    }

    @Override
    public void run() {
        Logger2.d("mtest", "percent: " + this.percent, new Object[0]);
    }
}
