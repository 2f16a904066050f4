/*
 * Reacts to an engine result by posting a StartPlaybackRunnable to the main looper, ignoring the
 * result code. path and autoStart are kept for that runnable to read on the main thread.
 */
package com.media.editor.uiInterface;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.qme_glue.CommonCallback;

class MainThreadResultCallback implements CommonCallback {
    final editor_context editor;
    final String path;
    final boolean autoStart;

    MainThreadResultCallback(editor_context editorParam, String pathParam, boolean autoStartParam) {
        this.editor = editorParam;
        this.path = pathParam;
        this.autoStart = autoStartParam;
    }

    @Override
    public void onResult(int result) {
        new Handler(Looper.getMainLooper()).post(new StartPlaybackRunnable(this));
    }
}
