package com.media.editor.video;

/**
 * Preview events of the player: the engine is ready, the preview is prepared, started, paused or
 * stopped, failed with an error code, or moved on to a new position (times in milliseconds).
 */
public interface OnPreviewListener {

    void onMltPrepared();

    void onPreviewPrepared();

    void onPreviewStarted();

    void onPreviewPaused();

    void onPreviewStoped();

    void onPreviewError(int error);

    void onPreviewUpdateProgress(int milliSec, long total);
}
