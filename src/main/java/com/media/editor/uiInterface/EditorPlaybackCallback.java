/*
 * Adapter for engine preview events. Most events are wrapped in a small notifier task that holds
 * this adapter, and that task is posted. Preview completion is only logged, and the
 * preview-stopped event does nothing.
 */
package com.media.editor.uiInterface;

import com.qihoo.qme_glue.QhEditorCallback;
import com.qihoo.qme_glue.QhException;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

/**
 * Engine callbacks are handed to TaskPoster.post instead of being handled on the calling thread.
 */
class EditorPlaybackCallback implements QhEditorCallback {
    /**
     * Editor context this adapter was built for. Each posted notifier receives this adapter, not
     * the editor itself.
     */
    final editor_context editor;

    EditorPlaybackCallback(editor_context editorContext) {
        this.editor = editorContext;
    }

    @Override
    public void onMltPrepared() {
        TaskPoster.post(new MltPreparedNotifier(this));
    }

    @Override
    public void onPreviewCompleted() {
        Logger2.i("Morgan", "====onPreviewCompleted", new Object[0]);
    }

    @Override
    public void onPreviewError(QhException exception) {
        TaskPoster.post(new PreviewErrorNotifier(this, exception));
    }

    @Override
    public void onPreviewPaused() {
        TaskPoster.post(new PreviewPausedNotifier(this));
    }

    @Override
    public void onPreviewPrepared(String info) {
        // The engine's info string is dropped; the notifier gets only this adapter.
        TaskPoster.post(new PreviewPreparedNotifier(this));
    }

    @Override
    public void onPreviewProgress(int progress, long position) {
        // Progress and position are captured in the notifier, so the values from the time of the
        // callback are what get delivered after the post.
        TaskPoster.post(new PreviewProgressNotifier(this, progress, position));
    }

    @Override
    public void onPreviewStarted() {
        TaskPoster.post(new PreviewStartedNotifier(this));
    }

    /**
     * Left empty, so a stop event causes no post and no log.
     */
    @Override
    public void onPreviewStoped() {
    }
}
