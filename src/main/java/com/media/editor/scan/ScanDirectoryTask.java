/*
 * Runnable that scans one MediaFolder for a ScanGroup on the shared executor. A selected folder is
 * walked depth-first with ProgressiveCollector. Any other folder has only its top level read, with
 * BatchCollector. Both collectors write into the group's shared lists. A missing folder finds
 * nothing but still counts toward completion.
 */
package com.media.editor.scan;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ScanDirectoryTask implements Runnable {
    final MediaFolder source;
    final MediaScanner.ScanGroup group;

    ScanDirectoryTask(MediaScanner.ScanGroup group, MediaFolder source) {
        this.group = group;
        this.source = source;
    }

    @Override
    public void run() {
        Logger2.d("ScanMedia", this.source.name + " 扫描开始 " + System.currentTimeMillis());
        List<MediaBean> images = new ArrayList();
        List<MediaBean> videos = new ArrayList();
        File path = new File(this.source.path);
        if (path.exists() && path.isDirectory()) {
            if (this.source.selected) {
                MediaScanner.scanDirectoryRecursive(images, videos, this.group.collectAll, path, new ProgressiveCollector(this));
            } else {
                MediaScanner.scanDirectoryMedia(images, videos, (List) null, false, path, new BatchCollector(this));
            }
        }

        // incrementAndGet is atomic, so only the task that brings the count to the number of
        // sources reports completion. onFinish runs before state becomes 2 and finished becomes
        // true.
        if (this.group.finishedCount.incrementAndGet() == this.group.sources.size()) {
            Logger2.i("ScanMedia", this.source.name + " 扫描完成 耗时 " + (System.currentTimeMillis() - this.group.startTime), new Object[0]);
            if (this.group.listener != null) {
                this.group.listener.onFinish();
            }

            this.group.state = 2;
            this.group.finished = true;
        }

    }
}
