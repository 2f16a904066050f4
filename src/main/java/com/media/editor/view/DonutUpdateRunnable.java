/*
 * Runnable that redraws a DonutProgressView by invalidating it, printing and swallowing any
 * exception so a failed redraw does not propagate.
 */
package com.media.editor.view;

class DonutUpdateRunnable implements Runnable {
    final DonutProgressView progressView;

    DonutUpdateRunnable(DonutProgressView donutProgressView) {
        this.progressView = donutProgressView;
    }

    @Override
    public void run() {
        try {
            this.progressView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
