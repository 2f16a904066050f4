/*
 * Refreshes the player layout and the editor context and hides the progress dialog. It then seeks
 * the player to the timeline's current time so the preview matches the playhead after the refresh.
 */
package com.media.editor.fragment;

import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;

class RefreshEditorRunnable implements Runnable {
    final DelayedRefreshRunnable holder;

    RefreshEditorRunnable(DelayedRefreshRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().refresh();
        editor_context.getInstance().refresh();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        long position = holder.owner.timeline.getCurrentTime();
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
