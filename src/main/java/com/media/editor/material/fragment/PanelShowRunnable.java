/*
 * First step of showing the background panel: makes the bottom container visible and shows the
 * panel.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

    class PanelShowRunnable implements Runnable {
        final PanelStateCallback owner; PanelShowRunnable(PanelStateCallback outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.owner.bottomContainer.setVisibility(View.VISIBLE);
            owner.owner.showBackgroundPanel();
            // After 300 ms, a second task re-attaches the layout listener and sets the panel
            // index.
            TaskPoster.postDelayed(new DelayedLayoutRunnable(this), 300L);
        }
    }
