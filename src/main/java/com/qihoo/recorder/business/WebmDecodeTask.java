/*
 * Runs one WebM decode on a background thread for WebmPlayer. It creates the native decoder,
 * stores its handle on the owner, decodes the whole file, logs the elapsed milliseconds, and then
 * notifies the listener on this same thread.
 */
package com.qihoo.recorder.business;

import android.os.SystemClock;
import android.util.Log;

import com.qihoo.recorder.codec.NativeMediaLib;

class WebmDecodeTask implements Runnable {
    final WebmPlayer owner;
    final String path;
    final WebmPlayer.CompletionListener listener;

    WebmDecodeTask(WebmPlayer owner, String path, WebmPlayer.CompletionListener listener) {
        this.owner = owner;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stored before decoding starts, so a caller waiting in updateImage can proceed while
        // DecodeWebmProcess is still running.
        this.owner.decoderHandle = NativeMediaLib.DecodeWebmCreate();
        long startTime = SystemClock.elapsedRealtime();
        NativeMediaLib.DecodeWebmProcess(this.owner.decoderHandle, this.path);
        long endTime = SystemClock.elapsedRealtime();
        Log.d("a", "WebmPlayer path:" + this.path + " total Time" + (endTime - startTime));
        if (this.listener != null) {
            this.listener.onCompletion();
        }

    }
}
