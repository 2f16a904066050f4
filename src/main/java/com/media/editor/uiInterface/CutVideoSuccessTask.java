/*
 * Runnable run after a video cut succeeds: it logs, then passes the listener's list and callback
 * task on to cutDraftVideos.
 */
package com.media.editor.uiInterface;

import com.badlogic.utils.Logger2;

class CutVideoSuccessTask implements Runnable {
    final TemplateComposeListener task;

    CutVideoSuccessTask(TemplateComposeListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger2.i("210918p-editor_context-toFileImpl_draftToTemplate_cutVideo-onSuccess->");
        task.editorContext.cutDraftVideos(task.list, task.callbackTask);
    }
}
