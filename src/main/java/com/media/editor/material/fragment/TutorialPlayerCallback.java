/*
 * Forwards the tutorial player's callbacks to TutorialDetailFragment. Buffering, seek and recycle
 * events are ignored, and completion and prepare only write a log. Only info events and progress
 * ticks touch the fragment.
 */
package com.media.editor.material.fragment;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.video.template.VideoPlayBack;

import java.util.HashMap;

class TutorialPlayerCallback implements VideoPlayBack.CallBack {
    final TutorialDetailFragment owner;

    TutorialPlayerCallback(TutorialDetailFragment owner) {
        this.owner = owner;
    }

    public void onBufferingProgress(int handle, int percent) {
    }

    public void onBufferingStart(int handle) {
    }

    public void onBufferingStop(int handle) {
    }

    public void onSeekComplete(int handle) {
    }

    public void recycle() {
    }

    public void onCompletionWithHashMap(HashMap<String, String> hashMap) {
        AdLogger.info("FragmentTutorialDetail", "onCompletion:");
    }

    public void onInfo(int handle, int what, int extra) {
        // Only info code 2012 refreshes the UI. Every other code is ignored.
        if (what == 2012) {
            this.owner.updateUi();
        }
    }

    public void onPrepared() {
        AdLogger.info("FragmentTutorialDetail", "onPrepared:");
    }

    public void onProgressChange(int handle, int totalMs, int positionMs) {
        AdLogger.info("FragmentTutorialDetail", "onProgressChange:");
        // flag (taps may toggle playback) is set after updateProgress, so that call still sees the
        // previous value on the first tick.
        if (this.owner.paused) {
            // While the owner's paused field is set, pause() is called again on every progress
            // tick.
            this.owner.pause();
        }
        this.owner.updateProgress();
        this.owner.flag = true;
    }
}
