/*
 * Files each MediaBean reported by a flat, top-level ScanDirectoryTask scan into the task's group.
 * Type 0 goes to videos and any other type to images, and allMedia is also filled when collectAll
 * is set. With collectAll, a video is kept only if QhMediaInfo reports a duration above 3000. Null
 * and .m3u8 video paths are dropped. Each call then sends onItemFound unless the group has
 * finished.
 */
package com.media.editor.scan;

import com.qihoo.qme_glue.QhMediaInfo;

class BatchCollector implements MediaScanner.MediaFoundListener {
    final ScanDirectoryTask task;

    BatchCollector(ScanDirectoryTask task) {
        this.task = task;
    }

    @Override
    public void onMediaFound(MediaBean vb) {
        if (vb.type == 0) {
            if (vb.path != null && !vb.path.endsWith(".m3u8")) {
                if (this.task.group.collectAll) {
                    QhMediaInfo vi = new QhMediaInfo(vb.path);
                    vb.duration = vi.getDuration();
                    if (vb.duration > 3000L) {
                        this.task.group.videos.add(vb);
                        if (this.task.group.allMedia != null) {
                            this.task.group.allMedia.add(vb);
                        }
                    }
                } else {
                    this.task.group.videos.add(vb);
                }
            }
        } else {
            this.task.group.images.add(vb);
            if (this.task.group.collectAll && this.task.group.allMedia != null) {
                this.task.group.allMedia.add(vb);
            }
        }

        if (this.task.group.listener != null && !this.task.group.finished) {
            this.task.group.listener.onItemFound();
        }

    }
}
