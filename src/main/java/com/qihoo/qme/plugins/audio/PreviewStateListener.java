/*
 * Forwards the player's preview events to VolumeWaveView. Error, paused, prepared, started and
 * stopped all call onPlayStateChanged, which posts an icon refresh only when the state really
 * changed.
 */
package com.qihoo.qme.plugins.audio;

import com.media.editor.video.OnPreviewListener;

class PreviewStateListener implements OnPreviewListener {

    final VolumeWaveView owner;
    PreviewStateListener(VolumeWaveView view){
        owner = view;
    }
    @Override
    public void onPreviewError(int error) {
        owner.onPlayStateChanged();
    }

    @Override
    public void onPreviewPaused() {
        owner.onPlayStateChanged();
    }

    @Override
    public void onPreviewPrepared() {
        owner.onPlayStateChanged();
    }

    @Override
    public void onPreviewStarted() {
        owner.onPlayStateChanged();
    }

    @Override
    public void onPreviewStoped() {
        owner.onPlayStateChanged();
    }

    /**
     * Progress ticks and the engine-prepared event do not touch the icon.
     */
    @Override
    public void onPreviewUpdateProgress(int milliSec, long currentPos) {
    }

    @Override
    public void onMltPrepared() {
    }
}
