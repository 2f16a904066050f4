/*
 * Receives FFmpeg callbacks for one GIF-to-MP4 conversion and moves the follow-up work onto the
 * optimizer's main handler. Progress and success are dropped once the optimizer's cancelled flag
 * is set, and also when mainHandler is null. Failure calls processNextVideo directly, so the queue
 * keeps moving.
 */
package com.media.editor.simpleEdit;

import com.badlogic.utils.Logger2;
import com.media.editor.scan.MediaBean;
import com.qihoo.ffmpegcmd.FFmpegListener;

class GifToMp4Listener implements FFmpegListener {
    /**
     * tempPath receives the conversion output; the success step renames it to finalPath and
     * updates media for that bean.
     */
    final LightVideoOptimizer helper;
    final String tempPath;
    final String finalPath;
    final MediaBean media;

    GifToMp4Listener(LightVideoOptimizer helper, String tempPath, String finalPath, MediaBean media) {
        this.helper = helper;
        this.tempPath = tempPath;
        this.finalPath = finalPath;
        this.media = media;
    }

    /**
     * Runs processNextVideo on the callback's own thread, without checking cancelled and without
     * posting to the handler.
     */
    @Override public void onFailure() {
        Logger2.i("wjw02", "LightVideoHelper-dealGifToMp4-onFailure-01->");
        helper.processNextVideo();
    }

    @Override public void onProgress(float percent) {
        Logger2.i("wjw02", "LightVideoHelper-dealGifToMp4-onProgress-percent->" + percent);
        if (helper.cancelled) {
            return;
        }
        if (helper.mainHandler != null) {
            helper.mainHandler.post(new GifToMp4ProgressRunnable(this, percent));
        }
    }

    @Override public void onSuccess() {
        Logger2.i("wjw02", "LightVideoHelper-dealGifToMp4-onSuccess-01->");
        if (helper.cancelled) {
            return;
        }
        if (helper.mainHandler != null) {
            helper.mainHandler.post(new GifToMp4SuccessRunnable(this));
        }
    }
}
