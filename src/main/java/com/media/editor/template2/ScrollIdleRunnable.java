package com.media.editor.template2;

/**
 * Runs onScrollIdle later, on the handler's thread.
 */
class ScrollIdleRunnable implements Runnable {
    final TemplatePagerFragment fragment;

    ScrollIdleRunnable(TemplatePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onScrollIdle();
    }
}
