/*
 * When run, closes the bridge host's fragment by calling its closeFragment method.
 */
package com.media.editor.widget;

class ReloadRunnable implements Runnable {

    final WebViewBridge host;

    ReloadRunnable(WebViewBridge host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.fragment.closeFragment();
    }

}
