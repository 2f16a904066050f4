package com.media.editor;

import com.media.editor.homepage.HomePageFragment;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void run() {
        // Ends the home page's refreshing state when this task runs.
        HomePageFragment.needRefresh = false;
    }
}
