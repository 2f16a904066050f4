/*
 * FFmpeg callback for the MP4-to-GIF conversion started after composition. On success it registers
 * the GIF in the media store with its measured width and height and deletes the intermediate video
 * at videoPath. It then repoints videoPath to the GIF, dismisses the progress dialog and posts
 * cancelPendingDialog to the main handler. On failure it only logs and dismisses the dialog,
 * leaving the video file and videoPath as they were.
 */
package com.media.editor.fragment;

import android.os.Handler;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.util.MediaNotifyHelper;
import com.qihoo.ffmpegcmd.FFmpegListener;
import com.qihoo.qme_glue.QhMediaInfo;

import com.badlogic.utils.Logger2;

import java.io.File;

/**
 * 合成GIF时的转换回调：成功后删除原视频并切换输出路径
 */
class ComposeGifListener implements FFmpegListener {
    final ComposeListener owner;
    final String gifPath;

    ComposeGifListener(ComposeListener owner, String gifPath) {
        this.owner = owner;
        this.gifPath = gifPath;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess() {
        // A failure while reading or registering the GIF is only logged, so the cleanup below
        // still runs.
        try {
            QhMediaInfo info = new QhMediaInfo(gifPath);
            MediaNotifyHelper.insertImageToMediaStore(
                    MediaApplication.getAppContext(), gifPath, System.currentTimeMillis(), info.getWidth(), info.getHeight());
        } catch (Exception e) {
            Logger2.e("Kevin", "exception:" + e);
        }
        // The video must be deleted before videoPath is reassigned; if the order were swapped, the
        // delete would target the new GIF.
        File f = new File(owner.owner.videoPath);
        if(f.exists()) {f.delete();}
        owner.owner.videoPath = gifPath;
        ProgressDialogHelper.getInstance().dismissDialog();
        owner.owner.mainHandler.post(() -> owner.owner.cancelPendingDialog());
    }

    @Override
    public void onFailure() {
        AdLogger.warn("xxxxxx", "fail", new Object[0]);
        ProgressDialogHelper.getInstance().dismissDialog();
    }
}
