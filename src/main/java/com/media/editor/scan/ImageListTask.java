/*
 * Sorts the owner group's image list in place, newest modification time first.
 */
package com.media.editor.scan;

class ImageListTask implements Runnable {
    final MediaScanTask scanner;

    ImageListTask(MediaScanTask scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        ScanManager.sortByModifiedTime(this.scanner.owner.images);
    }
}
