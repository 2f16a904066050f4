package com.media.editor.fragment;

import com.media.editor.video.PreSurfaceViewAgency;

import java.util.Map;

/**
 * Layout callback of the preview surface. On its first call it unregisters itself, then schedules
 * subtitle sticker recovery 50 ms later with the reported width and height.
 */
class LayoutWaitRunnable implements PreSurfaceViewAgency.WHRunnable {
    final EditFragment editFragment;
    final Map map;

    LayoutWaitRunnable(EditFragment editFragment, Map map) {
        this.editFragment = editFragment;
        this.map = map;
    }

    @Override
    public void run(int w, int h) {
        // Removing itself before posting stops later layout passes from scheduling the recovery
        // again.
        editFragment.preSurfaceView.remove_onLayoutRunnable(this);
        editFragment.handler.postDelayed(new DelayedLayoutRunnable(this, w, h), 50);
    }
}
