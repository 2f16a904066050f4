/*
 * Receives FFmpeg audio-extraction callbacks. Each one is moved to the main thread by posting a
 * task on the fragment's mainHandler: ExtractFailTask, ExtractProgressTask or
 * MusicExtractFinishTask. The listener carries the loading dialog and both paths so those tasks
 * can reach them. Failure and success also log a ve_video_extract_apply event, with action "fail"
 * or "succ".
 */
package com.media.editor.effect;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LoadingDialog;
import com.qihoo.ffmpegcmd.FFmpegListener;

import java.util.HashMap;

class ExtractListener implements FFmpegListener {
    final ExtractClickListener owner;
    final LoadingDialog dialog;
    final String outputPath;
    final String inputPath;

    ExtractListener(ExtractClickListener owner, LoadingDialog dialog,
                    String outputPath, String inputPath) {
        this.owner = owner;
        this.dialog = dialog;
        this.outputPath = outputPath;
        this.inputPath = inputPath;
    }

    @Override
    public void onFailure() {
        Logger2.e("xxxxxx", "onFailure");
        // When mainHandler is null nothing is posted and the dialog stays up, but the failure
        // event below is still logged.
        if (owner.fragment.mainHandler != null) {
            owner.fragment.mainHandler.post(new ExtractFailTask(this));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "fail");
        EventLogger.logEvent(owner.fragment.getContext(), "ve_video_extract_apply", params);
    }

    @Override
    public void onProgress(float progress) {
        Logger2.e("xxxxxx", "progress=" + progress);
        // Each progress callback posts its own task, so the dialog updates arrive in callback
        // order on the main thread.
        if (owner.fragment.mainHandler != null) {
            owner.fragment.mainHandler.post(new ExtractProgressTask(this, progress));
        }
    }

    @Override
    public void onSuccess() {
        Logger2.e("xxxxxx", "onSuccess");
        if (owner.fragment.mainHandler != null) {
            owner.fragment.mainHandler.post(new MusicExtractFinishTask(this));
        }
        // The logging reads extractList.get(0). Any exception in this block is printed, and the
        // finish task has already been posted by then.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "succ");
            EventLogger.logEvent(owner.fragment.getContext(), "ve_video_extract_apply", params);
            // The extra ve_video_music_add event, naming the first entry's displayName, is logged
            // only when the entry type is not AUDIO.
            if (MainActivity.currentEntryType != EntryTypeEnum.AUDIO) {
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("action", "extract");
                params2.put("attr", owner.fragment.extractList.get(0).displayName);
                EventLogger.logEvent(owner.fragment.getContext(), "ve_video_music_add", params2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
