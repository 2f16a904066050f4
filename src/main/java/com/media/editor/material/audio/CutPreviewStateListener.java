/*
 * Forwards preview events from the player to AudioCutDialogFragment while it is registered as the
 * temporary preview listener. Prepare, start, pause, stop and error events all call
 * onPlayerStateChanged, which filters out repeats of the same state. Progress updates are posted
 * to the main looper as PlayOffsetRunnable tasks.
 */
package com.media.editor.material.audio;

import android.os.Handler;
import android.os.Looper;

import com.media.editor.video.OnPreviewListener;

import com.badlogic.utils.Logger2;

class CutPreviewStateListener implements OnPreviewListener {
    final AudioCutDialogFragment fragment;

    CutPreviewStateListener(AudioCutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMltPrepared() {
    }

    @Override
    public void onPreviewPrepared() {
        Logger2.i("mtest", "  onPreviewPrepared", new Object[0]);
        fragment.onPlayerStateChanged();
    }

    @Override
    public void onPreviewStarted() {
        Logger2.i("mtest", "  onPreviewStarted", new Object[0]);
        fragment.onPlayerStateChanged();
    }

    @Override
    public void onPreviewPaused() {
        Logger2.i("mtest", "  onPreviewPaused", new Object[0]);
        fragment.onPlayerStateChanged();
    }

    @Override
    public void onPreviewStoped() {
        Logger2.i("mtest", "  onPreviewStoped", new Object[0]);
        fragment.onPlayerStateChanged();
    }

    @Override
    public void onPreviewError(int i) {
        Logger2.i("mtest", "  onPreviewError", new Object[0]);
        fragment.onPlayerStateChanged();
    }

    @Override
    public void onPreviewUpdateProgress(int total, long pos) {
        // Only the position is passed on, and total is not used. The runnable checks the playing
        // state again when it runs.
        new Handler(Looper.getMainLooper()).post(new PlayOffsetRunnable(this, pos));
    }
}
