/*
 * Runnable that ends the home page's refreshing state by calling setRefreshing(false) on
 * MainActivity.homePage.
 */
package com.media.editor;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.homePage.setRefreshing(false);
    }
}
