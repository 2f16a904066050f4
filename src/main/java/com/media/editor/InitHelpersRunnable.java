/*
 * Runnable whose only action is calling initHelpers on the MainActivity it was given.
 */
package com.media.editor;

class InitHelpersRunnable implements java.lang.Runnable {
    final MainActivity activity;

    InitHelpersRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initHelpers();
    }
}
