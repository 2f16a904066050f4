/*
 * Supplies a Surface for a native decoder, backed by an external OES texture this class creates.
 * Frame-available events reach native code only once mNatvieId is nonzero. updateTexImage latches
 * the frame and sends its transform matrix to native. releasResource frees the SurfaceTexture,
 * texture and Surface in that order, and the GL calls need a current context on the calling
 * thread.
 */
package com.qihoo.qme_glue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

public class SurfaceTextureHelper {
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private int mTexId = -1;
    private String TAG = "SurfaceTextureHelper";
    private float[] tMatrix = new float[16];

    private native void frameAvailable(long nativeId);
    private native void setTransformMatrix(long nativeId,float[] matrix);

    /**
     * Starts at 0 and is not assigned in this class; the listener treats 0 as not yet connected.
     */
    private long mNatvieId = 0;

    /**
     * The result is not checked by createTexture, so errors are only logged.
     */
    private int checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            return -1;
        }
        return 0;
    }

    /**
     * Returns the generated name with the texture still bound to target and configured for linear,
     * edge-clamped sampling.
     */
    private int createTexture(int target){
        int [] textures=new int[1];
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("glGenTextures");
        GLES20.glBindTexture(target, textures[0]);
        checkGlError("glBindTexture " + textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");
        return textures[0];
    }
    public  int getOESTextureIdForNativeDraw(){
        return mTexId;
    }

    public  Surface getSurfaceForDecode(){
        // Lazily creates everything once; repeated calls return the cached Surface.
        if(mSurface != null)
            return mSurface;
        // GL_TEXTURE_EXTERNAL_OES
        mTexId = createTexture(0x8D65);
        mSurfaceTexture = new SurfaceTexture(mTexId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener(){

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Frames that arrive while the id is still 0 are dropped instead of being sent to
                // native.
                if(mNatvieId != 0)
                    frameAvailable(mNatvieId);
            }
        });
        mSurface = new Surface(mSurfaceTexture);
        Log.d(TAG,"getSurfaceForDecode"+Thread.currentThread().getId());
        return mSurface;
    }

    public void releasResource(){
        Log.d(TAG,"releasResource begin"+Thread.currentThread().getId());

        // The SurfaceTexture is released before its texture is deleted, and the Surface is
        // released last.
        if(mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if(tMatrix != null){
            tMatrix = null;
        }
        if(mTexId != -1)
            GLES20.glDeleteTextures(1,new int[]{mTexId},0);
        mTexId = -1;
        Log.d(TAG,"releasResource end");
        if(mSurface != null)
            mSurface.release();
        mSurface = null;
    }

    /**
     * Requires getSurfaceForDecode first; exceptions propagate, and the matrix is sent even when
     * mNatvieId is 0.
     */
    public void updateTexImage(){
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(tMatrix);
        setTransformMatrix(mNatvieId,tMatrix);
    }
}
