/*
 * Wraps a UiTask as a Runnable for runOnUiThread; a null task does nothing.
 */
package com.media.editor.helper;

/**
 * 执行UiTask的Runnable
 */
final class UiTaskRunnable implements Runnable {
    final ExecutorHelper.UiTask task;

    UiTaskRunnable(ExecutorHelper.UiTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
