package com.qihoo.qme_glue;

/**
 * The editor's playback callback: the engine's states plus preview errors.
 */
public interface QhEditorCallback extends EditorCallback {
    void onPreviewError(QhException exception);
}
