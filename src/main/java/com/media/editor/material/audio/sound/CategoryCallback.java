/*
 * Receives the category-list HTTP result for a SoundTabFragment, parses it into category beans and
 * passes the UI work to the fragment's main-looper handler. On success it posts a runnable that
 * builds the tabs and hides the error layout. On failure it posts one that shows the error layout,
 * and logs a failed show event if the fragment's show timing is still open.
 */
package com.media.editor.material.audio.sound;

import com.alibaba.fastjson.JSON;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CategoryCallback extends HttpCallback {
    final SoundTabFragment owner;

    CategoryCallback(SoundTabFragment soundTabFragment) {
        this.owner = soundTabFragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        if (owner.getActivity() == null) {
            return;
        }
        // View changes go through the fragment's main-looper handler so they run on the UI thread.
        this.owner.handler.post(new ShowProgressRunnable(this));
        if (owner.startTime != 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ext2", "fail");
            params.put("ext3", "errMsg:" + msg);
            params.put("seg_time", "" + (System.currentTimeMillis() - owner.startTime));
            // startTime is zeroed after logging, so a second failure or a failed retry does not
            // report the same opening again.
            owner.startTime = 0;
            EventLogger.logEvent(owner.getContext(), "ve_video_soundEffect_show", params);
        }
    }

    @Override
    public void onResponse(String data) {
        List arrayList = new ArrayList();
        try {
            arrayList = JSON.parseArray(data, BaseAudioBean.CategoryBean.class);

        } catch (Exception e) {
            e.printStackTrace();
            // A parse error counts as failure code 1, and the loading dialog is hidden here
            // because no list will be shown.
            onFailure(1, "");
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        // A null parse result leaves the UI as it is, with no error layout shown.
        if (arrayList == null) {
            return;
        }
        this.owner.handler.post(new SetSoundsRunnable(this, arrayList));
    }
}
