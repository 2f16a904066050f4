/*
 * Passes player preview events on to the fragment, refreshing the play icon on each state change.
 * unusedFlag records that playback started, so a pause after a start rewinds to the base time.
 * Progress updates are posted to the main thread, where SeekRunnable moves the fragment's position
 * and checks for play end.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Looper;

import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;

class PreviewListener implements OnPreviewListener {
    final TemplateTimeSelectFragment fragment;

    PreviewListener(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onPreviewPrepared() {
        this.fragment.updatePlayIcon();
        // Once the preview is ready, playback is placed at the fragment's base time.
        PlayerLayoutControler.getInstance().seekTo(this.fragment.baseTime);
    }

    public void onPreviewStoped() {
        this.fragment.updatePlayIcon();
        this.fragment.unusedFlag = false;
    }

    public void onPreviewStarted() {
        this.fragment.unusedFlag = true;
        this.fragment.updatePlayIcon();
    }

    public void onPreviewPaused() {
        this.fragment.updatePlayIcon();
        // Only a pause that follows a start rewinds; the flag is then cleared, so a second pause
        // does not seek again.
        if (this.fragment.unusedFlag) {
            PlayerLayoutControler.getInstance().seekTo(this.fragment.baseTime);
        }
        this.fragment.unusedFlag = false;
    }

    public void onPreviewUpdateProgress(int percent, long timestamp) {
        // Progress is ignored while not playing. Each update posts to the main looper so the
        // fragment's view work runs on the main thread.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            new Handler(Looper.getMainLooper()).post(new SeekRunnable(this, timestamp));
        }
    }

    public void onMltPrepared() {
    }

    public void onPreviewError(int what) {
        this.fragment.updatePlayIcon();
    }
}
