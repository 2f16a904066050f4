/*
 * Writes one progress value to the ReversePlayCallback's dialog, as both the percent label and the
 * progress bar position.
 */
package com.media.editor.material.fragment;

class ProgressTextRunnable implements Runnable {
    final ReversePlayCallback callback;
    final int progress;

    ProgressTextRunnable(ReversePlayCallback callback, int i) {
        this.callback = callback;
        this.progress = i;
    }

    public void run() {
        String percentStr;
        // A negative value shows a bare "0" with no percent sign and puts the bar at 0; for
        // example, 42 shows "42%".
        if (this.progress < 0)
            percentStr = "0";
        else
            percentStr = this.progress+"%";
        this.callback.dialog.progressText.setText(percentStr);
        this.callback.dialog.progressBar.setProgress(this.progress < 0 ? 0 : this.progress);
    }
}
