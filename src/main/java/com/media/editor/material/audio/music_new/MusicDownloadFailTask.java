/*
 * Runs on the search fragment's mainHandler after the download-link request fails. It hides the
 * progress dialog, stops the current preview and shows the expired dialog. When the error code is
 * 103 and MediaApplication.isOverSea() is false, a sold-out analytics event is also sent with the
 * clicked track's id.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;

import java.util.HashMap;

class MusicDownloadFailTask implements Runnable {
    final DownloadCallback callback;
    final int code;

    MusicDownloadFailTask(DownloadCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        callback.parent.fragment.stopCurrentPlay();
        callback.parent.fragment.showExpiredDialog();

        //103：音乐已下架  --埋点qhme_video_local_music_sold_out
        if(code == 103 && !MediaApplication.isOverSea()){
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id",callback.bean.getId());
            AnalyticsHelper.reportEventWithParams(callback.parent.fragment.getContext(),"qhme_video_local_music_sold_out",hashMap);
        }


    }
}
