/*
 * Bridges the JPEG callback from Camera1Impl.takePicture to the backend-neutral
 * CameraApi.PictureCallback, passing the bytes through unchanged. Does nothing when no callback
 * was given.
 */
package com.qihoo.recorder.camera;

import android.hardware.Camera;

class PictureCallbackAdapter implements Camera.PictureCallback {

    CameraApi.PictureCallback callback;
    Camera1Impl cameraImpl;

    PictureCallbackAdapter(Camera1Impl cameraImpl, CameraApi.PictureCallback cb) {
        this.cameraImpl = cameraImpl;
        this.callback = cb;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (callback != null) {
            callback.onPictureData(data);
        }
    }
}
