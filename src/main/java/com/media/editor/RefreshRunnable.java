package com.media.editor;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void run() {
        // Ends the home page's refreshing state when this task runs.
        this.activity.homePage.setRefreshing(false);
    }
}
