/*
 * Adapts the FFmpeg library callback to an FFmpegListener2, passing start, progress and finish
 * status through unchanged; with a null listener each callback does nothing.
 */
package com.qihoo.qme.ffmpeg;

import com.qihoo.qme_ffmpeg.ffmpeg.QhFFmpegCallback;

class FFmpegCallbackWrapper implements QhFFmpegCallback {

    final FFmpegController owner;
    final FFmpegListener2 listener;

    FFmpegCallbackWrapper(FFmpegController owner, FFmpegListener2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFinishStatus(int status) {
        if (listener != null) {
            listener.onFinishStatus(status);
        }
    }

    @Override
    public void onProgress(float process) {
        // The progress value is forwarded as received, with no scaling or clamping.
        if (listener != null) {
            listener.onProgress(process);
        }
    }

    @Override
    public void onStarted(int status) {
        if (listener != null) {
            listener.onStarted(status);
        }
    }
}
