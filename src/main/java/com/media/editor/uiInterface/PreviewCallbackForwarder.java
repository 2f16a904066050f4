/*
 * Forwards the engine's preview loading and loaded events to editor.previewCallback, and drops
 * them while that field is null.
 */
package com.media.editor.uiInterface;

import com.badlogic.utils.Logger2;
import com.qihoo.qme_glue.ChangePreviewCallback;

class PreviewCallbackForwarder implements ChangePreviewCallback {
    final editor_context editor;

    PreviewCallbackForwarder(editor_context editor) {
        this.editor = editor;
    }

    @Override
    public void onPreviewLoaded() {
        Logger2.i("trace02", "210825p-editor_context-onPreviewLoaded-01->");
        // The field is read again on each event, so a callback set later still gets the events
        // that follow.
        if (editor.previewCallback != null)
            editor.previewCallback.onPreviewLoaded();
    }

    @Override
    public void onPreviewLoading() {
        if (editor.previewCallback != null)
            editor.previewCallback.onPreviewLoading();
    }
}
