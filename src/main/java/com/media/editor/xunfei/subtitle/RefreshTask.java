package com.media.editor.xunfei.subtitle;

/**
 * Sets up the controller's pages (line editing and style) first, then runs init on it.
 */
class RefreshTask implements Runnable {
    final FragmentProvider controller;

    RefreshTask(FragmentProvider controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.setupPager();
        controller.init();
    }
}
