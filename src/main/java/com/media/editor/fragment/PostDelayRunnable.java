/*
 * Schedules RefreshPathTask 600 ms later on a Handler bound to the thread running this, which
 * therefore needs a Looper.
 */
package com.media.editor.fragment;

import android.os.Handler;

class PostDelayRunnable implements Runnable {
    final EditFragment fragment;

    PostDelayRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Handler handler = new Handler();
        handler.postDelayed(new RefreshPathTask(this), 600);
    }
}
