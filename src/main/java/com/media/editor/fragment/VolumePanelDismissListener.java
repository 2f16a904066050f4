package com.media.editor.fragment;

/**
 * The volume panel closed: the timeline is redrawn with the new volume.
 */
class VolumePanelDismissListener implements Runnable {
    final EditFragment owner;

    VolumePanelDismissListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshTimeline();
    }
}
