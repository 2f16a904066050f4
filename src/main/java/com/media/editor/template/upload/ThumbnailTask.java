/*
 * A Runnable that uploadImage starts on a new thread to make a thumbnail when no thumb file
 * exists; it asks QhThumbnail for a frame of the task's video and lets ThumbnailFrameCallback
 * write and upload it.
 */
package com.media.editor.template.upload;

import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhThumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ThumbnailTask implements Runnable {
    final ComposeTask task;
    final File outputFile;
    final String outputPath;
    final ComposeUploader.UploadListener listener;

    ThumbnailTask(ComposeTask task, File outputFile, String outputPath,
                  ComposeUploader.UploadListener listener) {
        this.task = task;
        this.outputFile = outputFile;
        this.outputPath = outputPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        // One clip: the current videoPath, which after a cut is the cut file, with lTimeDiff 0.
        ClipsTimeData data = new ClipsTimeData();
        data.strFilePath = task.videoPath;
        data.lTimeDiff = 0;
        List<ClipsTimeData> datas = new ArrayList<>();
        datas.add(data);
        QhThumbnail.getInstance()
                .getVideoThumbnail(datas, -1, -1, new ThumbnailFrameCallback(this), false);
    }
}
