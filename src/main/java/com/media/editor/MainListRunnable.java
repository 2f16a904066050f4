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
        // Passes the list to MainActivity.access$10500 only when this runnable is run.
        MainActivity.access$10500(this.activity, this.list);
    }
}
