/*
 * Runnable posted from onNewIntent that, when run, retries the video share on the stored activity
 * with the stored path.
 */
package com.media.editor.overseashare;

/**
 * 延迟分享
 */
class DelayedShareRetryTask implements Runnable {
    final FaceBookShareActivity activity;
    final String videoPath;

    DelayedShareRetryTask(FaceBookShareActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        activity.shareVideo(videoPath);
    }
}
