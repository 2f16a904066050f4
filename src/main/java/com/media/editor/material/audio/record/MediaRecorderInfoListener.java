package com.media.editor.material.audio.record;

import android.media.MediaRecorder;

import com.media.editor.util.ToastUtils;

/**
 * Ends the MediaRecorder recording when it reaches the remaining duration it was given.
 */
class MediaRecorderInfoListener implements MediaRecorder.OnInfoListener {
    final RecordFragment fragment;

    MediaRecorderInfoListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            ToastUtils.showLongToast(RecordFragment.MAX_DURATION_HINT);
            fragment.stopRecording();
        }
    }
}
