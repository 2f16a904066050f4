/*
 * Runnable posted from onCreate that runs the activity's video share for the stored path once its
 * delay has passed.
 */
package com.media.editor.overseashare;

/**
 * 延迟分享
 */
class DelayedShareTask implements Runnable {
    final FaceBookShareActivity activity;
    final String videoPath;

    DelayedShareTask(FaceBookShareActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        activity.shareVideo(videoPath);
    }
}
