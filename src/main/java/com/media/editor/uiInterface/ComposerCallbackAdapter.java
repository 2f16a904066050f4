package com.media.editor.uiInterface;

import com.qihoo.qme_glue.QhException;
import com.qihoo.qme_glue.encode.QhComposerCallback;

import common.TaskPoster;

/**
 * Each composer event becomes its own task passed to TaskPoster.post instead of being handled on
 * the calling thread.
 */
class ComposerCallbackAdapter implements QhComposerCallback {
    final editor_context editor;

    ComposerCallbackAdapter(editor_context editor) {
        this.editor = editor;
    }

    @Override
    public void onComposeCompleted(String path) {
        TaskPoster.post(new ComposeCompletedTask(this, path));
    }

    @Override
    public void onComposeError(QhException e) {
        TaskPoster.post(new ComposeErrorTask(this, e));
    }

    @Override
    public void onComposeProgress(int percent) {
        TaskPoster.post(new ComposeProgressTask(this, percent));
    }
}
