package com.media.editor.xunfei.subtitle;

/**
 * Refreshes the controller's view first, then runs init on it.
 */
class RefreshTask implements Runnable {
    final FragmentProvider controller;

    RefreshTask(FragmentProvider controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refreshSubtitleEditor();
        controller.init();
    }
}
