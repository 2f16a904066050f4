package com.qihoo.ffmpegcmd;

import com.qihoo.qme.ffmpeg.FFmpegListener2;

/**
 * Outcome of a QhFFmpeg job. It is FFmpegController's listener: finish status 0 is success, any
 * other status a failure.
 */
public interface FFmpegListener extends FFmpegListener2 {
    void onSuccess();

    void onFailure();

    @Override
    void onProgress(float progress);

    @Override
    default void onStarted(int status) {
    }

    @Override
    default void onFinishStatus(int status) {
        if (status == 0) {
            onSuccess();
        } else {
            onFailure();
        }
    }
}
