/*
 * Calls startRecord with the path, the view's EGL core and the orientation only if not already
 * recording. It then sets the flag that makes each drawn frame feed the recorder.
 */
package com.qihoo.recorder.business;

// 开始录制
class StartRecordingTask implements Runnable {
    final CameraEffectView view;
    final String path;
    final int orientation;

    StartRecordingTask(CameraEffectView view, String path, int orientation) {
        this.view = view;
        this.path = path;
        this.orientation = orientation;
    }

    @Override
    public void run() {
        if (!view.recording) {
            view.recorder.startRecord(path, view.getEglCore(), false, true, orientation);
        }
        view.recording = true;
    }
}
