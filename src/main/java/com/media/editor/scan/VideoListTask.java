/*
 * Sorts the owner group's video list in place, newest modification time first.
 */
package com.media.editor.scan;

class VideoListTask implements Runnable {
    final MediaScanTask scanner;

    VideoListTask(MediaScanTask scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        ScanManager.sortByModifiedTime(this.scanner.owner.videos);
    }
}
