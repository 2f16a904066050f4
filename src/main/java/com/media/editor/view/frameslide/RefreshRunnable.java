/*
 * Runnable wrapper that refreshes the fragment's play icon when run.
 */
package com.media.editor.view.frameslide;

class RefreshRunnable implements Runnable {
    final TemplateTimeSelectFragment fragment;

    RefreshRunnable(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.updatePlayIcon();
    }
}
