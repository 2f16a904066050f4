/*
 * Second step of DelayedHideTask: builds a web fragment for the stored url through newWebInstance,
 * using the application context.
 */
package com.media.editor.widget;

import com.media.editor.MediaApplication;

class OpenUrlTask implements Runnable {
    final DelayedHideTask task;

    OpenUrlTask(DelayedHideTask delayedHideTask) {
        this.task = delayedHideTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        WebViewFragment.newWebInstance(MediaApplication.getAppContext(), this.task.url);
    }
}
