/*
 * Runnable that scrolls the fragment's scroll view to the x captured at construction with y 0; a
 * changed position reaches its scroll listener.
 */
package com.media.editor.material.audio.record;

class ScrollToTask implements Runnable {
    final RecordFragment.RecordTask owner;
    final int scrollX;

    ScrollToTask(RecordFragment.RecordTask recordTask, int scrollX) {
        this.owner = recordTask;
        this.scrollX = scrollX;
    }

    public void run() {
        this.owner.fragment.scrollView.scrollTo(this.scrollX, 0);
    }
}
