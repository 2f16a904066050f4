package com.media.editor.effect;

/**
 * Posted task that sets bannerFailed on the fragment when it runs.
 */
class EnableFlagTask implements Runnable {
    private final SelectFragment fragment;

    EnableFlagTask(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.bannerFailed = true;
    }
}
