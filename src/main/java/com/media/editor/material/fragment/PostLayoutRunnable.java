package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

class PostLayoutRunnable implements Runnable {
    final PanelStateCallback callback;

    PostLayoutRunnable(PanelStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the bottom container with the typeface panel. The follow-up runnable is posted 300 ms
     * later.
     */
    public void run() {
        callback.owner.bottomContainer.setVisibility(View.VISIBLE);
        callback.owner.showTypefacePanel();
        TaskPoster.postDelayed(new LayoutReadyRunnable(this), 300);
    }
}
