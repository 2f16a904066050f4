/*
 * Handles the answer to a sound list request for the owner fragment. A response is parsed into
 * audio beans and posted to the list; a failure posts the error layout. Both paths hide the
 * progress dialog and, once per start stamp on the parent tab, log a show event with its timing.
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
import java.util.Map;

class SoundListCallback extends HttpCallback {
    final SoundChildFragment owner;

    SoundListCallback(SoundChildFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

        // The offset is stepped back by 20 before anything else, so the next load starts from the
        // lowered value.
        owner.offset -= 20;

        if (owner.handler != null) {
            // UI changes go through the owner's handler; with no handler they are skipped, but the
            // dialog is still hidden.
            owner.handler.post(new ShowLoadingRunnable(this));
        }
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        // Logging needs a SoundTabFragment parent with a non-zero startTime. Resetting that stamp
        // to 0 afterwards makes each stamp log only once.
        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof
                SoundTabFragment && ((SoundTabFragment) owner.getParentFragment()).startTime !=
                0) {
            HashMap<String, String> evMap = new HashMap<>();
            evMap.put("ext2", "fail");
            evMap.put("ext3", "errMsg:" + errorMsg);
            evMap.put("seg_time", "" + (System.currentTimeMillis() - ((SoundTabFragment)
                    owner.getParentFragment()).startTime));
            ((SoundTabFragment) owner.getParentFragment()).startTime = 0;
            EventLogger.logEvent(owner.getContext(), "ve_video_soundEffect_show", evMap);
        }
    }

    @Override
    public void onResponse(String result) {
        // If parsing throws, buttons stays this empty list, so a list holding only the placeholder
        // bean is posted.
        List<BaseAudioBean.AudioBean> buttons = new ArrayList<>();
        try {
            buttons = JSON.parseArray(result, BaseAudioBean.AudioBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null parse result (an empty answer) goes on as null, which showSounds takes as an
        // empty page; the progress dialog is hidden below either way.
        if (buttons != null) {
            // A blank AudioBean is appended to every non-null list, so 20 parsed beans post as 21.
            buttons.add(new BaseAudioBean.AudioBean());
        }
        if (owner.handler != null) {
            owner.handler.post(new ApplyListRunnable(this, buttons));
        }
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        // Uses the same once-per-stamp logging as onFailure, but marked as success.
        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof
                SoundTabFragment && ((SoundTabFragment) owner.getParentFragment()).startTime !=
                0) {
            HashMap<String, String> evMap = new HashMap<>();
            evMap.put("ext2", "success");
            evMap.put("seg_time", "" + (System.currentTimeMillis() - ((SoundTabFragment)
                    owner.getParentFragment()).startTime));
            ((SoundTabFragment) owner.getParentFragment()).startTime = 0;
            EventLogger.logEvent(owner.getContext(), "ve_video_soundEffect_show", evMap);
        }
    }
}
