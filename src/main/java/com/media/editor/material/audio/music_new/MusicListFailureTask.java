/*
 * Runs on the owner's handler after a failed music list load. It logs the show event with seg_time
 * "fail" and closes the progress dialog.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.util.EventLogger;

class MusicListFailureTask implements Runnable {
    final MusicListCallback callback;

    MusicListFailureTask(MusicListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.params.put("seg_time", "fail");
        EventLogger.logEvent(this.callback.owner.getContext(), "ve_video_cloudMusic_show", this.callback.params);
        ProgressDialogHelper.getInstance().dismissDialog();
        // The no-network layout replaces the pager and type list only when no types are shown yet;
        // types already loaded stay visible after a failed reload.
        if ((this.callback.owner.newMusicAdapter == null) || (this.callback.owner.newMusicAdapter.getMusicTypes() == null) || (this.callback.owner.newMusicAdapter.getMusicTypes().size() <= 0)) {
            this.callback.owner.netNoneLayout.setVisibility(View.VISIBLE);
            this.callback.owner.musicViewPager.setVisibility(View.GONE);
            this.callback.owner.musicTypeRecycler.setVisibility(View.GONE);
        }
    }
}
