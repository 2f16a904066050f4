package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

/**
 * Shows the bottom container with the art style panel, then schedules a delayed follow-up.
 */
class DelayedRefreshTask implements Runnable {
    final PanelStateCallback callback; DelayedRefreshTask(PanelStateCallback x) { this.callback = x; }
    @Override
    public void run() {
        callback.owner.bottomContainer.setVisibility(View.VISIBLE);
        callback.owner.showArtStylePanel();
        // Runs the follow-up 300 ms later, after the container and the panel have taken
        // effect.
        TaskPoster.postDelayed(new ShowLayoutRunnable(this), 300L);
    }
}
