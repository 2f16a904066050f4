/*
 * Repeats the recorder setup done at surface creation: setFlipMode takes trackIndex, and
 * stopRecord's result becomes sensorRotation. encodeFrame then receives the SurfaceTexture again.
 */
package com.qihoo.recorder.business;

// 重新设置 trackIndex 并刷新预览宽高与旋转角度
// getBitrate：视频宽
// getCurrentTime：视频高
class UpdateEffectTask implements Runnable {
    final CameraEffectView view;

    UpdateEffectTask(CameraEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.recorder.setFlipMode(view.trackIndex);

        view.previewWidth = view.recorder.getBitrate();
        view.previewHeight = view.recorder.getCurrentTime();

        view.sensorRotation = view.recorder.stopRecord();

        view.recorder.encodeFrame(view.surfaceTexture);
    }
}
