/*
 * Runnable that, from whichever thread runs it, posts a HandleNotificationIntentRunnable built
 * from itself onto MainActivity's UI thread.
 */
package com.media.editor;

class PostNotificationIntentRunnable implements Runnable {
    final MainActivity activity;

    PostNotificationIntentRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new HandleNotificationIntentRunnable(this));
    }
}
