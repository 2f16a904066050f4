/*
 * Calls the fragment's onScrollIdle when run, so the idle-time work can be posted.
 */
package com.media.editor.template;

class RefreshRunnable implements Runnable {
    final TemplateFragment fragment;

    RefreshRunnable(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onScrollIdle();
    }
}
