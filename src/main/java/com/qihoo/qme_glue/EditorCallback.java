package com.qihoo.qme_glue;

/**
 * Playback state reported by MainRunner, on the main thread.
 */
public interface EditorCallback {
    void onMltPrepared();

    void onPreviewCompleted();

    void onPreviewPaused();

    void onPreviewPrepared(String info);

    void onPreviewProgress(int progress, long position);

    void onPreviewStarted();

    void onPreviewStoped();
}
