package com.qihoo.qme.ffmpeg;

/**
 * Description: ffmpeg执行进度的callback接口
 */
public interface FFmpegListener2 {
    /**
     * @param process 执行进度
     */
    void onProgress(float process);

    /**
     * This interface does not define the status codes.
     */
    void onStarted(int status);

    void onFinishStatus(int status);
}
