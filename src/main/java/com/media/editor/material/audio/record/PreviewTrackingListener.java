/*
 * Implements the preview listener so that only progress reports reach RecordFragment. Every other
 * callback, including errors and stops, has an empty body and changes nothing.
 */
package com.media.editor.material.audio.record;

import com.media.editor.video.OnPreviewListener;

/**
 * Follows the preview while the recording panel is open; the position goes to the fragment.
 */
class PreviewTrackingListener implements OnPreviewListener {
    final RecordFragment fragment;

    PreviewTrackingListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMltPrepared() {
    }

    @Override
    public void onPreviewPrepared() {
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewPaused() {
    }

    @Override
    public void onPreviewStoped() {
    }

    @Override
    public void onPreviewError(int error) {
    }

    @Override
    public void onPreviewUpdateProgress(int milliSec, long total) {
        // Only the first argument is passed on as the position; total is not used.
        fragment.setPosition(milliSec);
    }
}
