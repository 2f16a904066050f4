package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;

import java.util.HashMap;

/**
 * Edit-screen failure cleanup: dismiss the loading dialog, notify netMusicFragment, then show the
 * expired dialog for selectedMusic.
 */
class EditDownloadFailTask implements Runnable {
    final EditDownloadCallback callback;
    final int code;

    EditDownloadFailTask(EditDownloadCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().dismissDialog();
        if (callback.fragment.netMusicFragment != null) {
            callback.fragment.netMusicFragment.stopPlaying();
        }
        // selectedMusic is used unchecked, so it must still be set when this runs.
        callback.fragment.showCopyrightExpiredDialog(callback.fragment.selectedMusic.getId());


        //103：音乐已下架  --埋点qhme_video_local_music_sold_out
        if (code == 103 && !MediaApplication.isOverSea()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", callback.fragment.selectedMusic.getId());
            AnalyticsHelper.reportEventWithParams(callback.fragment.getContext(), "qhme_video_local_music_sold_out", hashMap);
        }
    }
}
