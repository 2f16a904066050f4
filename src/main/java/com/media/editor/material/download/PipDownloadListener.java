/*
 * Listens to the download queue built by MaterialFetcher.downloadPipMaterials. Each completed file
 * posts a PipEvent carrying its PIPMaterialBean on the default EventBus, and a failed download has
 * its file deleted. Other events are ignored.
 */
package com.media.editor.material.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.PIPMaterialBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

final class PipDownloadListener extends FileDownloadListener {
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Removes what was written, so the existence check in downloadPipMaterials queues this
        // file again on a later batch.
        final File file = new File(task.getPath());
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        EventbusEvents.PipEvent progressEvent = new EventbusEvents.PipEvent();
        // MaterialFetcher sets each task's tag to its bean when it creates the task, so the cast
        // holds for tasks from that queue.
        progressEvent.pip = (PIPMaterialBean) task.getTag();
        EventBus.getDefault().post(progressEvent);
    }

    @Override
    protected void warn(BaseDownloadTask baseDownloadTask) {

    }
}
