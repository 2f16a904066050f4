/*
 * Makes the owner's bottom container visible and shows its color panel. It then posts a
 * DelayedLayoutListenerRunnable to run 300 ms later.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

class DelayedShowTask implements Runnable {
    final PanelStateCallback outer;

    DelayedShowTask(PanelStateCallback panelStateCallback) {
        this.outer = panelStateCallback;
    }

    @Override
    public void run() {
        this.outer.owner.bottomContainer.setVisibility(View.VISIBLE);
        this.outer.owner.showColorPanel();
        TaskPoster.postDelayed(new DelayedLayoutListenerRunnable(this), 300L);
    }
}
