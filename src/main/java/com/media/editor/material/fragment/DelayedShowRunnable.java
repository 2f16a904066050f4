package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

/**
 * Shows the network error layout and cancels the selection, then adds a layout listener 300 ms
 * later.
 */
class DelayedShowRunnable implements Runnable {
    final DelayedRefreshOwner host;

    DelayedShowRunnable(DelayedRefreshOwner host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.owner.netErrorLayout.setVisibility(View.VISIBLE);
        host.owner.cancelSelection();
        TaskPoster.postDelayed2(new AddLayoutListenerTask(this), 300);
    }
}
