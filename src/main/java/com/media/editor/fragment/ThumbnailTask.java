/*
 * Runnable that requests thumbnails for one video. It wraps the path in a single ClipsTimeData
 * with lTimeDiff set to 10 and hands that one-item list to QhThumbnail.
 */
package com.media.editor.fragment;

import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhThumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThumbnailTask implements Runnable {
    final SaveThumbTask owner;
    final String videoPath;
    final File videoFile;
    ThumbnailTask(SaveThumbTask owner, String videoPath, File videoFile) {
        this.owner = owner;
        this.videoPath = videoPath;
        this.videoFile = videoFile;
    }
    @Override
    public void run() {
        ClipsTimeData ctd = new ClipsTimeData();
        ctd.strFilePath = videoPath;
        ctd.lTimeDiff = 10;
        List<ClipsTimeData> clipsTimeDatas = new ArrayList<>();
        clipsTimeDatas.add(ctd);
        // Results come back through a FrameSaveCallback that is given this task.
        QhThumbnail.getInstance().getVideoThumbnail(clipsTimeDatas, -1, -1, new FrameSaveCallback(this), false);
    }
}
