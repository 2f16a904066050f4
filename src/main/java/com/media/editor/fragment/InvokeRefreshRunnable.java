/*
 * Runnable that only calls continueEdit on its NavTitleEditBarListener, so that call can be posted
 * to run later.
 */
package com.media.editor.fragment;

class InvokeRefreshRunnable implements Runnable {
    final NavTitleEditBarListener owner;


    InvokeRefreshRunnable(NavTitleEditBarListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.continueEdit();
    }
}
