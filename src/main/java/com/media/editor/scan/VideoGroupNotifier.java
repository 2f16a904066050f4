/*
 * Runnable that sorts its task owner's videos by modification time through ScanManager.
 */
package com.media.editor.scan;

class VideoGroupNotifier implements Runnable {
    final ScanMediaTask task;

    VideoGroupNotifier(ScanMediaTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ScanManager.sortByModifiedTime(this.task.owner.videos);
    }
}
