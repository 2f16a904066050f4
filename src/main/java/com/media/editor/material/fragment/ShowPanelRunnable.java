/*
 * Shows the bottom container and the projection panel, then posts AttachLayoutRunnable 300 ms
 * later, which attaches the layout listener and sets the current panel to 4.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

class ShowPanelRunnable implements Runnable {

    @Override
    public void run() {
        owner.owner.bottomContainer.setVisibility(View.VISIBLE);
        owner.owner.showProjectionPanel();

        TaskPoster.postDelayed(new AttachLayoutRunnable(this), 300L);
    }

    ShowPanelRunnable(PanelStateCallback panelStateCallback) {
        this.owner = panelStateCallback;
    }

    final PanelStateCallback owner;
}
