package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.helper.ProgressDialogHelper;

class NetFailureTask implements Runnable {
    final SongListCallback musicListCallback2;

    NetFailureTask(SongListCallback musicListCallback2) {
        this.musicListCallback2 = musicListCallback2;
    }

    /**
     * Runs on the main thread through the owner's handler.
     */
    @Override
    public void run() {

        // A superseded request must not touch the layout.
        if (musicListCallback2.isCanceled()) {
            return;
        }
        // Ends the refresh, then shows the empty layout in place of the list.
        musicListCallback2.owner.refreshLayout.finishRefresh();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        musicListCallback2.owner.emptyLayout.setVisibility(View.VISIBLE);
        musicListCallback2.owner.refreshLayout.setVisibility(View.GONE);
        musicListCallback2.owner.recentEmptyLayout.setVisibility(View.GONE);
    }
}
