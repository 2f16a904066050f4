/*
 * Makes the host owner's bottom container visible and shows its outline panel. It then posts an
 * AddLayoutListenerTask, built with this runnable, to run after 300 ms.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.TaskPoster;

class DelayedShowRunnable implements Runnable {
    final PanelStateCallback host;

    DelayedShowRunnable(PanelStateCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.owner.bottomContainer.setVisibility(View.VISIBLE);
        host.owner.showOutlinePanel();
        TaskPoster.postDelayed(new AddLayoutListenerTask(this), 300);
    }
}
