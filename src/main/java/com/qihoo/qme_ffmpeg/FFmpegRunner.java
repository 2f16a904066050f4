/*
 * Holds a native runner handle created at construction; quit forwards to native, and finalize
 * frees the handle once, zeroing it so a repeat call does nothing.
 */
package com.qihoo.qme_ffmpeg;

public class FFmpegRunner {
    private final String tag = FFmpegRunner.class.getSimpleName();
    private long nativePtr;

    public FFmpegRunner() {
        nativePtr = nativeInit();
    }

    @Override
    public void finalize() {
        if (nativePtr != 0) {
            nativeFinalize(nativePtr);
            nativePtr = 0;
        }
    }

    public void quit() {
        nativeQuit(nativePtr);
    }

    private native long nativeInit();
    private static native long nativeQuit(long ptr);
    private static native void nativeFinalize(long ptr);
}
