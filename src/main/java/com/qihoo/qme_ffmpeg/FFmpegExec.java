/*
 * Holds a native FFmpeg executor handle that the constructor creates and puts into task mode.
 * execute forwards a command with its duration, arguments and callback, and release frees the
 * handle, which must not be used afterwards.
 */
package com.qihoo.qme_ffmpeg;

import com.qihoo.qme_ffmpeg.ffmpeg.QhFFmpegCallback;

public class FFmpegExec {
    private boolean useTask = false;
    private final long nativePtr;

    public FFmpegExec() {
        this.nativePtr = nativeInit();

        this.useTask = true;

        nativeUseTask(nativePtr, useTask == true ? 1 : 0);
    }

    public void execute(String cmd, float duration, String[] arg, QhFFmpegCallback callback) {
        nativeExecuteCmd(nativePtr, cmd, duration, arg, callback);
    }

    public int isRunning() {
        // The constructor sets useTask true, so this returns 0 without a native query.
        return this.useTask == false ? nativeIsRunning(nativePtr) : 0;
    }

    public void release() {
        nativeDelete(nativePtr);
    }

    private native static long nativeInit();

    private native static void nativeUseTask(long ptr, int bUse);

    private native static void nativeExecuteCmd(long ptr, String cmd, float duration, String[] arg, QhFFmpegCallback callback);

    private native static int nativeIsRunning(long ptr);

    private native static void nativeDelete(long ptr);
}
