/*
 * Reads width, height and duration of one file with a media info probe, then reports the file as a
 * scanned video with the current time; any exception is printed and dropped.
 */
package com.media.editor.scan;

import com.media.editor.MediaApplication;
import com.media.editor.util.MediaNotifyHelper;
import com.qihoo.qme_glue.QhMediaInfo;

final class MediaInfoTask implements Runnable {
    final MediaBean bean;

    MediaInfoTask(MediaBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        try {
            QhMediaInfo info = new QhMediaInfo(this.bean.path);
            MediaNotifyHelper.notifyVideoScanned(MediaApplication.getAppContext(), this.bean.path, System.currentTimeMillis(),
                    info.getWidth(), info.getHeight(), info.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
