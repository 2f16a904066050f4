package com.media.editor;

/**
 * Runs a moment after a screen was stacked over the home page: the home pager leaves its page while it is covered
 * (see HomePageFragment.updateMainPagerVisibility).
 */
class PagerHideRunnable implements Runnable {
    final MainActivity activity;

    PagerHideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.homePage != null) {
            activity.homePage.updateMainPagerVisibility(false);
        }
    }
}
