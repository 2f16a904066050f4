package com.media.editor;

import java.util.List;

class MainListRunnable implements Runnable {
    final MainActivity activity;
    final List list;

    MainListRunnable(MainActivity mainActivity, List list) {
        this.activity = mainActivity;
        this.list = list;
    }

    @Override
    public void run() {
        // Passes the list to MainActivity.openMediaEdit only when this runnable is run.
        this.activity.openMediaEdit(this.list);
    }
}
