/*
 * Runs on the thread TaskPoster posts to: it shows the audio trim failed toast and logs an error.
 * AudioTrimListener posts it when FFmpeg reports failure.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class AudioTrimFailTask implements Runnable {
    final AudioTrimListener parent;

    AudioTrimFailTask(AudioTrimListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.audio_trim_failed));
        Logger2.e("mtest", "audio trim fail");
    }

}
