/*
 * Runnable that sorts its task owner's images by modification time through ScanManager.
 */
package com.media.editor.scan;

class ImageGroupNotifier implements Runnable {
    final ScanMediaTask task;

    ImageGroupNotifier(ScanMediaTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ScanManager.sortByModifiedTime(this.task.owner.images);
    }
}
