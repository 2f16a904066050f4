/*
 * Runnable that shows download progress. percent = current*100/total, truncated, so total must not
 * be zero. The wheel value is percent*3.6. For example, 250 of 1000 gives "25%" and a wheel value
 * of 90.
 */
package com.media.editor.material.helper;

class ProgressUpdateTask implements Runnable {
    final DownloadProgressListener owner;
    final long current;
    final long total;

    ProgressUpdateTask(DownloadProgressListener outer, long cur, long tot) {
        this.owner = outer;
        this.current = cur;
        this.total = tot;
    }

    public void run() {
        int percent = (int) (current * 100L / total);
        owner.progressWheel.setProgress((int) (3.6D * (double) percent));
        owner.progressWheel.setText(percent + "%");
    }
}
