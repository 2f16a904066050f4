package com.media.editor;

class HandleNotificationIntentRunnable implements Runnable {
    final PostNotificationIntentRunnable owner;

    HandleNotificationIntentRunnable(PostNotificationIntentRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the owning PostNotificationIntentRunnable. This runs on the
        // UI thread.
        this.owner.activity.handleNotificationIntent();
    }
}
