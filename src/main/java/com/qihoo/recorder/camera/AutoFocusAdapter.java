/*
 * Completes a tap-to-focus cycle started by Camera1Impl.setFocusArea. When the one-shot autofocus
 * finishes, it switches the shared Camera1Impl parameters back to continuous-video focus if the
 * camera lists that mode, and pushes them to the device. It reads camera and parameters straight
 * from the Camera1Impl fields, so it acts on whichever camera is open when the callback fires.
 */
package com.qihoo.recorder.camera;

import android.hardware.Camera;

import java.util.List;

class AutoFocusAdapter implements Camera.AutoFocusCallback {
    Camera1Impl cameraImpl;
    private List focusModes;

    AutoFocusAdapter(Camera1Impl cameraImple, List focusModes) {
        this.cameraImpl = cameraImple;
        this.focusModes = focusModes;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        try {
            // Runs whether or not focusing succeeded; exceptions from setParameters are printed
            // and swallowed.
            if (cameraImpl.camera != null && this.focusModes.contains("continuous-video")) {
                cameraImpl.parameters.setFocusMode("continuous-video");
                cameraImpl.camera.setParameters(cameraImpl.parameters);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
