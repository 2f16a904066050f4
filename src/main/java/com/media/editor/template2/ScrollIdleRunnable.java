/*
 * Calls the fragment's onScrollIdle when run, so idle handling can be posted or delayed.
 */
package com.media.editor.template2;

class ScrollIdleRunnable implements Runnable {
    final TemplateFragment fragment;

    ScrollIdleRunnable(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onScrollIdle();
    }
}
