/*
 * Lists the lifecycle calls a camera backend offers: preview surface, start and stop, release,
 * opening either facing camera, and taking a picture. T is the backend's camera handle type.
 */
package com.qihoo.recorder.camera;

import android.graphics.SurfaceTexture;

import java.io.IOException;

public interface CameraApi<T> {
    void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException;

    void startPreview();

    void stopPreview();

    void release();

    T openFrontCamera();

    T openBackCamera();

    void takePicture(PictureCallback pictureCallback);

    interface PictureCallback {
        void onPictureData(byte[] data);
    }

}
