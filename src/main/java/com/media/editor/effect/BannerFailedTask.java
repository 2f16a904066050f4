package com.media.editor.effect;

/**
 * Posted task that sets bannerFailed on the fragment when it runs.
 */
class BannerFailedTask implements Runnable {
    private final SelectFragment fragment;

    BannerFailedTask(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.bannerFailed = true;
    }
}
