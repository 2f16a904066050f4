/*
 * Receives FFmpeg callbacks for an audio trim started from TrimClickListener. Failure posts a
 * toast task and progress is only logged. Success logs an extraction event, then posts a task that
 * opens the preview.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.util.EventLogger;
import com.qihoo.ffmpegcmd.FFmpegListener;

import common.TaskPoster;

import java.util.HashMap;

class AudioTrimListener implements FFmpegListener {
    final TrimClickListener parent;
    final long startTime;
    final int trimIndex;

    AudioTrimListener(TrimClickListener parent, long startTime, int trimIndex) {
        this.parent = parent;
        this.startTime = startTime;
        this.trimIndex = trimIndex;
    }

    @Override
    public void onFailure() {
        TaskPoster.post(new AudioTrimFailTask(this));
    }

    @Override
    public void onProgress(float progress) {
        Logger2.d("mtest", "audio trim onProgress :" + progress);
    }

    @Override
    public void onSuccess() {
        HashMap<String, String> params = new HashMap<>();
        // ve_shortcut_extract 音频提取成功
        params.put("action", trimIndex + "");
        // seg_time is System.currentTimeMillis minus startTime, so startTime must be a
        // currentTimeMillis value. Example: start 1000 and finish 4500 give 3500.
        params.put("seg_time", (System.currentTimeMillis() - startTime) + "");
        EventLogger.logEvent(parent.fragment.getContext(), "ve_shortcut_extract_extract",
                params);
        // The fragment work is posted through TaskPoster rather than run inside this FFmpeg
        // callback.
        TaskPoster.post(new AudioTrimSuccessTask(this));
    }
}
