package com.media.editor;

class MainActivityNRunnable implements java.lang.Runnable {
    final MainActivity activity;

    MainActivityNRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs initHelpers on whatever thread executes this runnable.
        activity.initHelpers();
    }
}
