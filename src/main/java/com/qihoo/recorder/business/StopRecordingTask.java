/*
 * Calls getRotation only while recording is active, then clears the flag so drawn frames stop
 * feeding the recorder.
 */
package com.qihoo.recorder.business;

class StopRecordingTask implements Runnable {
    final CameraEffectView view;

    StopRecordingTask(CameraEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.recording) {
            view.recorder.getRotation();
        }
        view.recording = false;
    }
}
