/*
 * Receives FFmpeg callbacks for one GIF-to-WebM conversion and relays them to an optional caller
 * listener. It also posts percent updates and the success step to the optimizer's main handler.
 * Unlike the MP4 path, it never advances a queue; the caller learns the outcome through listener.
 * A cancellation seen at success time reaches the caller as onFailure.
 */
package com.media.editor.simpleEdit;

import com.badlogic.utils.Logger2;
import com.media.editor.scan.MediaBean;
import com.qihoo.ffmpegcmd.FFmpegListener;

class GifToWebmListener implements FFmpegListener {
    final LightVideoOptimizer helper;
    final FFmpegListener listener;
    final String tempPath;
    final String finalPath;
    final MediaBean media;

    GifToWebmListener(LightVideoOptimizer helper, FFmpegListener listener, String tempPath, String finalPath, MediaBean media) {
        this.helper = helper;
        this.listener = listener;
        this.tempPath = tempPath;
        this.finalPath = finalPath;
        this.media = media;
    }

    @Override public void onFailure() {
        Logger2.i("wjw02", "LightVideoHelper-dealGifToWebm-onFailure-01->");
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * The caller gets every progress value, even after cancellation; only the posted percent
     * update stops.
     */
    @Override public void onProgress(float percent) {
        Logger2.i("wjw02", "LightVideoHelper-dealGifToWebm-onProgress-percent->" + percent);
        if (listener != null) {
            listener.onProgress(percent);
        }
        if (helper.cancelled) {
            return;
        }
        if (helper.mainHandler != null) {
            helper.mainHandler.post(new GifToWebmProgressRunnable(this, percent));
        }
    }

    @Override public void onSuccess() {
        Logger2.i("wjw02", "LightVideoHelper-dealGifToWebm-onSuccess-01->");
        if (helper.cancelled) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        // When mainHandler is null, the caller receives neither onSuccess nor onFailure for this
        // conversion.
        if (helper.mainHandler != null) {
            helper.mainHandler.post(new GifToWebmSuccessRunnable(this));
        }
    }
}
