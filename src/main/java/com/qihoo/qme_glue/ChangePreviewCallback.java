package com.qihoo.qme_glue;

/**
 * Told when the preview is reset (loading) and when the first seek after it has finished (loaded).
 */
public interface ChangePreviewCallback {
    void onPreviewLoaded();

    void onPreviewLoading();
}
