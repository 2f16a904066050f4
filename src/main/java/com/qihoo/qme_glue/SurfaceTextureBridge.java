/*
 * Wraps a caller-supplied GL texture name in a SurfaceTexture and a Surface so a producer can
 * render into it, and forwards each frame event to native code through frameAvailable. getSurface
 * builds the pair once. updateTexImage and getTransformMatrix then read the latest frame on the GL
 * thread, and release frees everything so getSurface can rebuild.
 */
package com.qihoo.qme_glue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

public class SurfaceTextureBridge {
    private int mTextureId = -1;

    private SurfaceTexture texture;
    private Surface surface;
    private float[] matrix = new float[16];

    /**
     * One-slot array reused by createTexture and release for the GL name calls.
     */
    private int[] textureHandle = new int[1];

    static {
        // Runs once at class initialisation, so the native frameAvailable is bound before any
        // frame event.
        System.loadLibrary("mlt");
    }

    private native void frameAvailable(long nativeId);

    private String TAG = "SurfaceTextureBridge";
    private long mNativeId;

    private int checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            return -1;
        }
        return 0;
    }

    private int createTexture(int target){
        GLES20.glGenTextures(1, textureHandle, 0);
        checkGlError("glGenTextures");
        GLES20.glBindTexture(target, textureHandle[0]);
        checkGlError("glBindTexture " + textureHandle[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");
        return textureHandle[0];
    }

    /**
     * Once a Surface exists it is returned unchanged and textureId is ignored; SurfaceTexture
     * attaches the name as a GL_TEXTURE_EXTERNAL_OES texture.
     */
    public Surface getSurface(int textureId) {
        if (surface != null) {
            return surface;
        }
        texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                try {
                    frameAvailable(mNativeId);
                } catch (Error e) {
                    Log.e("error", e.getMessage(), e);
                }
            }
        });
        surface = new Surface(texture);
        return surface;
    }

    public int getTextureId() {
        return mTextureId;
    }

    /**
     * Returns the same shared array each time, so callers see it overwritten by the next call; it
     * requires getSurface first.
     */
    public float[] getTransformMatrix() {
        texture.getTransformMatrix(matrix);
        return matrix;
    }

    /**
     * Each resource is nulled after it is freed, so a second release does nothing and getSurface
     * can start over.
     */
    public void release() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, textureHandle, 0);
            mTextureId = -1;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void sayHello() {
        Log.e(TAG, "java: hello native");
    }

    public void updateTexImage() {
        // Failures are logged and not rethrown, so the caller cannot tell that no frame was
        // latched.
        try {
            texture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "updateTexImage error:" + e);
        }
    }
}
