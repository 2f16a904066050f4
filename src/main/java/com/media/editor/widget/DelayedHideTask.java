/*
 * Runs on the UI thread through runOnUiThreadDelayed: calls closeFragment now, and 200 ms later
 * OpenUrlTask opens url in a new web fragment.
 */
package com.media.editor.widget;

import android.os.Handler;

class DelayedHideTask implements Runnable {
    final WebViewFragment fragment;
    final String url;

    DelayedHideTask(WebViewFragment webViewFragment, String url) {
        this.fragment = webViewFragment;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public void run() {
        new Handler().postDelayed(new OpenUrlTask(this), 200);
        this.fragment.closeFragment();
    }
}
