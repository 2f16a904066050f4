package com.media.editor;

import java.util.List;

class MainListRunnable implements Runnable {
    final MainActivity activity;
    final List list;

    MainListRunnable(MainActivity paramMainActivity, List paramList) {
        this.activity = paramMainActivity;
        this.list = paramList;
    }

    @Override
    public void run() {
        // Passes the list to MainActivity.openMediaEdit only when this runnable is run.
        this.activity.openMediaEdit(this.list);
    }
}
