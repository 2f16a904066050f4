/*
 * Wraps a Camera1Impl behind a facade that forwards calls and adds two things. It remembers the
 * last camera id across instances in the static lastCameraId, and it chooses a preview size for a
 * requested ratio code. openCamera reopens lastCameraId when set, and otherwise the facing given
 * by the implementation's current cameraId. switchCamera updates lastCameraId without reopening.
 * applyChosenSize belongs after opening, because loading sizes reads the open camera's parameters.
 */
package com.qihoo.recorder.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import com.badlogic.utils.Logger2;

import java.io.IOException;

public class CameraController {
    private AbstractCamera impl;
    /**
     * Static, so every controller in the process reopens the same camera; it is -1 until the first
     * openCamera or switchCamera.
     */
    static int lastCameraId = -1;

    public CameraController() {
        impl = new Camera1Impl();
    }

    public int setDisplayOrientation(int orientation) {
        return impl.setDisplayOrientation(orientation);
    }


    /**
     * @return default 4:3 preview size
     */
    public Size2 getPreviewSize() {
        // Gives 1280x960 when the camera lists it, otherwise the first 4:3 entry, otherwise null.
        return impl.pick4x3Size(new Size2(1280, 960));
    }

    public Object getCamera() {
        return impl.getCamera();
    }

    public int getOrientation() {
        return impl.getCameraOrientation();
    }

    public boolean hasFrontCamera() {
        return impl.hasFrontCamera();
    }

    public boolean isFrontCamera() {
        return impl.isFrontCamera();
    }

    public boolean isFlashSupported() {
        return impl.isFlashSupported();
    }

    public void restoreZoom() {
        impl.restoreZoom();
    }

    public Object openBackCamera() {
        return impl.openBackCamera();
    }

    public Object openCamera() {
        Object camera;
        if (lastCameraId != -1) {
            camera = impl.openCamera(lastCameraId);
        } else {
            // The constructor starts on the front id, so the first open goes to the front camera
            // when one exists.
            if (impl.isFrontCamera()) {
                Logger2.i("recdev", "openCamera" + ":" + "openFrontCamera");
                camera = openFrontCamera();
            } else {
                camera = openBackCamera();
            }
            // Recorded even if opening failed, because cameraId was set before the open attempt.
            lastCameraId = impl.getCameraId();
        }
        return camera;
    }

    public Object openFrontCamera() {
        return impl.openFrontCamera();
    }

    public void release() {
        impl.release();
    }

    public void startPreview() {
        impl.startPreview();
    }

    public void stopPreview() {
        impl.stopPreview();

    }

    public int switchCamera() {
        impl.switchCamera();
        lastCameraId = impl.getCameraId();
        // Always returns 0 and does not reopen the camera.
        return 0;
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        impl.setPreviewTexture(surfaceTexture);
    }

    public Size2 chooseSize(int ratioType) {
        try {
            // Loading failures are printed, and selection goes on with whatever the lists already
            // hold.
            impl.loadPreviewSizes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Size2 defaultSize = null;
        // Codes 123 and 169 take the 16:9 path; any other code takes the 4:3 path.
        if (ratioType != 123 && ratioType != 169) {
            defaultSize = getPreviewSize();
            Size2 defaultSize16x9 = null;
            // If 1280x960 was missing and the fallback is taller than 720, 1280x720 is returned
            // instead when listed. With 4:3 sizes starting at 1440x1080 and 1280x720 listed, the
            // result is 1280x720; with 1280x960 listed, the result is 1280x960.
            if (defaultSize != null && defaultSize.getHeight() != 960) {
                if (defaultSize.getHeight() > 720) {
                    defaultSize16x9 = new Size2(1280, 720);
                    boolean contains = impl.sizes16x9.contains(defaultSize16x9);
                    if (contains) {
                        return defaultSize16x9;
                    }
                }
            }
            return defaultSize;
        } else {
            // Gives 1280x720 or the first 16:9 entry; if the 16:9 list is empty, it falls back to
            // the 4:3 choice.
            defaultSize = getDefault16x9Size();
            if (defaultSize == null) {
                defaultSize = getPreviewSize();
            }
        }


        return defaultSize;
    }


    public Size2 applyChosenSize(int ratioType) {
        Size2 chosenSize = chooseSize(ratioType);
        // The chosen size is null when both lists are empty; applyPreviewSize then catches the
        // failure and prints it.
        impl.applyPreviewSize(chosenSize);
        return chosenSize;
    }

    /**
     * Direction 0 zooms in one step and 1 zooms out one step.
     */
    public void adjustZoom(int direction) {
        impl.adjustZoom(direction);
    }

    public Size2 getDefault16x9Size() {
        return impl.pick16x9Size(new Size2(1280, 720));
    }

    public void applyZoom(float percent) {
        impl.applyZoom(percent);
    }

    public void setFocusArea(Rect area) {
        impl.setFocusArea(area);
    }

    public boolean setFlashOn(boolean isOn) {
        return impl.setFlashOn(isOn);
    }

    public void addCallbackBuffer(byte[] buffer) {
        impl.addCallbackBuffer(buffer);
    }

    public void setPreviewCallback(AbstractCamera.FrameCallback callback) {
        impl.setPreviewCallback(callback);
    }


    public void takePicture(CameraApi.PictureCallback callback) {
        impl.takePicture(callback);
    }
}
