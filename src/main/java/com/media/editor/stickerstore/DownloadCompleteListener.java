/*
 * Download callback for a single material. It ignores every event except completion, where it
 * posts an EventbusEvents.PipEvent carrying the material on the default EventBus, so subscribers
 * learn the file is ready. The pause, error, progress, dialog and warning callbacks are left
 * empty.
 */
package com.media.editor.stickerstore;

import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.material.bean.PIPMaterialBean;

import org.greenrobot.eventbus.EventBus;

final class DownloadCompleteListener implements FileDownloadHelper.DownloadCallback {
    final PIPMaterialBean material;

    DownloadCompleteListener(PIPMaterialBean pip) {
        this.material = pip;
    }

    @Override
    public void paused(long current, long total) {

    }

    @Override
    public void completed() {
        // 抛出个事件
        EventbusEvents.PipEvent pipEvent = new EventbusEvents.PipEvent();
        pipEvent.pip = material;
        EventBus.getDefault().post(pipEvent);
    }

    @Override
    public void error(Throwable e) {

    }

    @Override
    public void pending(long current, long total) {

    }

    @Override
    public void progress(long current, long total, int progress) {
    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public void warn() {

    }
}
