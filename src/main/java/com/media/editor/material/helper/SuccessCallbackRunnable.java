/*
 * When run, reports success with a null result to the save task's callback, skipping it if none is
 * set.
 */
package com.media.editor.material.helper;

class SuccessCallbackRunnable implements Runnable {
    final SaveLocalMaterialsTask task; SuccessCallbackRunnable(SaveLocalMaterialsTask task) { this.task = task; }
    @Override
    public void run() {
        if(task.callback != null) {
            task.callback.onSuccess(null);
        }
    }
}
