/*
 * Runnable with an empty body; running it has no effect on its listener.
 */
package com.media.editor.fragment;

class NoOpRunnable implements Runnable {
    final NavTitleEditBarListener owner;


    NoOpRunnable(NavTitleEditBarListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
    }
}
