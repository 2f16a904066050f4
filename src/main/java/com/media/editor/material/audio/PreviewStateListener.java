/*
 * Preview listener that makes the VolumeWaveView refresh its play state on each preview start,
 * pause, stop, error and prepared event; onMltPrepared and the progress callback are left empty,
 * so progress updates never cause a refresh.
 */
package com.media.editor.material.audio;

import com.media.editor.video.OnPreviewListener;

class PreviewStateListener implements OnPreviewListener {
   final VolumeWaveView target;
    PreviewStateListener(VolumeWaveView ref) {
        target = ref;
    }

    @Override
    public void onMltPrepared() {

    }

    @Override
    public void onPreviewStarted() {
        target.refreshPlayState();
    }

    @Override
    public void onPreviewPaused() {
        target.refreshPlayState();
    }

    @Override
    public void onPreviewStoped() {
        target.refreshPlayState();
    }

    @Override
    public void onPreviewError(int ret) {
        target.refreshPlayState();
    }

    @Override
    public void onPreviewPrepared() {
        target.refreshPlayState();
    }

    @Override
    public void onPreviewUpdateProgress(int ret, long cur_time) {

    }
}
