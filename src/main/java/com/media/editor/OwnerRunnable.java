package com.media.editor;

class OwnerRunnable implements Runnable {
    final ActivityUiRunnable owner;

    OwnerRunnable(ActivityUiRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the owning ActivityUiRunnable. This runs on the UI thread.
        this.owner.activity.handleNotificationIntent();
    }
}
