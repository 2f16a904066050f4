/*
 * Receives the result of the cut started by uploadVideo. On status 0 it points the task at the cut
 * file and its shortened duration, then re-enters uploadVideo, which checks the size again; any
 * other status ends the run with onRejected.
 */
package com.media.editor.template.upload;

import static com.media.editor.template.upload.ComposeUploader.uploadVideo;

import com.qihoo.qme.ffmpeg.FFmpegListener2;

final class CutVideoCallback implements FFmpegListener2 {
    final ComposeTask task;
    final String outputPath;
    final float durationSec;
    final ComposeUploader.UploadListener listener;

    CutVideoCallback(ComposeTask task, String outputPath, float durationSec,
                     ComposeUploader.UploadListener listener) {
        this.task = task;
        this.outputPath = outputPath;
        this.durationSec = durationSec;
        this.listener = listener;
    }

    /**
     * Cut progress is not forwarded, so the listener's value does not move while cutting.
     */
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFinishStatus(int status) {
        if (status == 0) {
            task.videoPath = outputPath;
            task.videoDurationSec = durationSec;
            uploadVideo(task, listener);
        } else {
            listener.onRejected();
        }
    }

    @Override
    public void onStarted(int status) {
    }
}
