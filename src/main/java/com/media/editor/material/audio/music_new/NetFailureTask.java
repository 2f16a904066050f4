/*
 * Posted by SongListCallback after a failed song-list request, it switches the owning page to its
 * empty state.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.helper.ProgressDialogHelper;

class NetFailureTask implements Runnable {
    final SongListCallback callback;

    NetFailureTask(SongListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        // A callback cancelled before this task runs leaves the page untouched.
        if (callback.isCanceled()) {
            return;
        }
        // Ends the refresh, then shows the empty layout in place of the list.
        callback.owner.refreshLayout.finishRefresh();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        callback.owner.emptyLayout.setVisibility(View.VISIBLE);
        callback.owner.refreshLayout.setVisibility(View.GONE);
        callback.owner.recentEmptyLayout.setVisibility(View.GONE);
    }
}
