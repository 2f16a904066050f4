/*
 * Callback handed to FFmpegExec.execute for start status, progress and finish status.
 */
package com.qihoo.qme_ffmpeg.ffmpeg;

public interface QhFFmpegCallback {
    void onStarted(int status);
    void onProgress(float progress);
    void onFinishStatus(int status);
}
