/*
 * Wraps a native WebM decoder whose handle is filled in by a WebmDecodeTask running on its own
 * thread.
 */
package com.qihoo.recorder.business;

import com.qihoo.recorder.codec.NativeMediaLib;

public class WebmPlayer {
    /**
     * 0 until the decode thread stores it; volatile so the polling in updateImage sees the write.
     */
    volatile long decoderHandle;

    public WebmPlayer() {
    }

    public void startDecoding(String path, WebmPlayer.CompletionListener listener) {
        // Each call starts a new thread, whose handle replaces the previous one.
        new Thread(new WebmDecodeTask(this, path, listener)).start();
    }

    public int getWidth() {
        return NativeMediaLib.DecodeWebmGetWidth(this.decoderHandle);
    }

    public int updateImage(long time) {
        // Sleeps in 1 ms steps until a handle exists; getWidth and getHeight do not wait and pass
        // 0 if called first.
        while (this.decoderHandle == 0L) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return NativeMediaLib.DecodeWebmUpdateImage(this.decoderHandle, time);
    }

    public int getHeight() {
        return NativeMediaLib.DecodeWebmGetHeight(this.decoderHandle);
    }

    public interface CompletionListener {
        void onCompletion();
    }
}
