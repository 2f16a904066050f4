/*
 * Receives FFmpeg callbacks for one GIF-to-WebM conversion started by GifConvertTask. Dialog
 * changes are posted through TaskPoster as small runnables that read the task's LoadingDialog. On
 * success the final WebM is applied and the downloaded GIF and temp file are deleted. On failure
 * both outputs are deleted and the task's sourcePath is applied instead.
 */
package com.media.editor.stickerstore.giphy;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.helper.ProgressDialogHelper;
import com.qihoo.ffmpegcmd.FFmpegListener;

import common.TaskPoster;

import java.io.File;

class GifConvertListener implements FFmpegListener {

    final GifConvertTask task;

    /**
     * Temp output path from GiphyHelper.getTempPath; it is deleted on either outcome.
     */
    final String gifPath;


    GifConvertListener(GifConvertTask task, String s) {
        this.task = task;
        this.gifPath = s;
    }

    @Override
    public void onFailure() {
        TaskPoster.post(new HideProgressOnFailure(this));
        AdLogger.info("kc10", "deal gif onFailure");
        (new File(this.gifPath)).delete();
        (new File(this.task.finalPath)).delete();
        ProgressDialogHelper.getInstance().dismissDialog();
        GiphyHelper.sendApplyEvent(this.task.bean, this.task.sourcePath, this.task.position, this.task.fragment);
    }

    @Override
    public void onProgress(float progress) {
        AdLogger.info("kc10", "onProgress:" + progress);
        TaskPoster.post(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onSuccess() {
        TaskPoster.post(new HideProgressOnSuccess(this));
        AdLogger.info("kc10", "deal gif onSuccess");
        GiphyHelper.sendApplyEvent(this.task.bean, this.task.finalPath, this.task.position, this.task.fragment);
        (new File(this.task.bean.getFilePath())).delete();
        (new File(this.gifPath)).delete();
    }
}
