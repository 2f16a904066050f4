package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

/**
 * Shows the network error view, removes the preview sticker, then schedules a delayed follow-up.
 */
class DelayedRefreshTask implements Runnable {
    final DelayedRefreshOwner f; DelayedRefreshTask(DelayedRefreshOwner x) { this.f = x; }
    @Override
    public void run() {
        f.owner.netErrorLayout.setVisibility(View.VISIBLE);
        f.owner.deletePreviewSticker();
        // Runs the follow-up 300 ms later, after the error view and the preview removal have taken
        // effect.
        TaskPoster.postDelayed2(new DelayedShowRunnable(this), 300L);
    }
}
