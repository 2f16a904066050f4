/*
 * Files each MediaBean reported by a recursive ScanDirectoryTask walk into the task group's lists.
 * Type 0 goes to videos and any other type to images, and allMedia is also filled when collectAll
 * is set. With collectAll, a video needs a QhMediaInfo duration above 3000. Null and .m3u8 video
 * paths are skipped. The group's listener gets onItemFound after each bean while the group has not
 * finished.
 */
package com.media.editor.scan;

import com.qihoo.qme_glue.QhMediaInfo;

class ProgressiveCollector implements MediaScanner.MediaFoundListener {
    final ScanDirectoryTask task;

    ProgressiveCollector(ScanDirectoryTask t) {
        this.task = t;
    }

    @Override
    public void onMediaFound(MediaBean bean) {
        // An exception from the probe or a list add is printed and swallowed, so onItemFound still
        // fires for that bean and the walk continues.
        try {
            if (bean.type == 0) {
                if (bean.path != null && !bean.path.endsWith(".m3u8")) {
                    if (this.task.group.collectAll) {
                        QhMediaInfo vi = new QhMediaInfo(bean.path);
                        bean.duration = vi.getDuration();
                        if (bean.duration > 3000L) {
                            this.task.group.videos.add(bean);
                            if (this.task.group.allMedia != null) {
                                this.task.group.allMedia.add(bean);
                            }
                        }
                    } else {
                        this.task.group.videos.add(bean);
                    }
                }
            } else {
                this.task.group.images.add(bean);
                if (this.task.group.collectAll && this.task.group.allMedia != null) {
                    this.task.group.allMedia.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.task.group.listener != null && !this.task.group.finished) {
            this.task.group.listener.onItemFound();
        }

    }
}
