package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

class PostLayoutRunnable implements Runnable {
    final panelStateCallBack callback;

    PostLayoutRunnable(panelStateCallBack callback) {
        this.callback = callback;
    }

    /**
     * The panel state is applied before the panel becomes visible. The follow-up runnable is
     * posted 300 ms later.
     */
    public void run() {
        callback.fragment.applyPanelState(callback.fragment.panelState);
        callback.fragment.panelView.setVisibility(View.VISIBLE);
        callback.fragment.refreshPanel();
        TaskPoster.postDelayed2(new LayoutReadyRunnable(this), 300);
    }
}
