/*
 * Runnable that logs a failed draft video cut and reports false to the listener's callback task,
 * unless none is set.
 */
package com.media.editor.uiInterface;

import com.badlogic.utils.Logger2;

class CutVideoFailureTask implements Runnable {
    final TemplateComposeListener task;

    CutVideoFailureTask(TemplateComposeListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger2.i("210918p-editor_context-toFileImpl_draftToTemplate_cutVideo-onFailure---->");
        if (task.callbackTask != null) {
            task.callbackTask.invoke(false);
        }
    }
}
