/*
 * Creates an external OES texture, a SurfaceTexture and a Surface on demand so a native decoder
 * can draw into it. Frame-available events go to frameAvailable(mNatvieId), and updateTexImage
 * latches a frame and sends its transform matrix to native. releasResource frees the objects so
 * they can be rebuilt, and all GL calls require a current GL context on the calling thread.
 */
package com.qihoo.qme_glue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

public class SurfaceHelper0 {
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private int mTexId = -1;
    /**
     * Logs under the tag "SurfaceHelper", not the class name.
     */
    private String TAG = "SurfaceHelper";
    float[] tMatrix = new float[16];
    private native void frameAvailable(long nativeId);
    private native void setTransformMatrix(long nativeId,float[] matrix);

    /**
     * Never assigned in this class; it is passed unchanged to both native methods.
     */
    private long mNatvieId;

    /**
     * The -1 result is ignored by createTexture, so a GL error is only logged.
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
     * Returns the new texture name still bound to target, with linear filters and clamp-to-edge
     * wrapping.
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
    public  int getOESTexutreIdForNativeDraw(){
        return mTexId;
    }

    public  Surface getSurfaceForDecode(){
        // Returns the existing Surface if present, so the texture and listener are created once
        // per release cycle.
        if(mSurface != null)
            return mSurface;
        mTexId = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mSurfaceTexture = new SurfaceTexture(mTexId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener(){

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                frameAvailable(mNatvieId);
            }
        });
        mSurface = new Surface(mSurfaceTexture);
        Log.d(TAG,"getSurfaceForDecode"+Thread.currentThread().getId());
        return mSurface;
    }

    /**
     * Order matters: the SurfaceTexture goes before its texture is deleted, and the Surface is
     * released last. The fields are then cleared for reuse.
     */
    public void releasResource(){
        Log.d(TAG,"releasResource begin"+Thread.currentThread().getId());
        if(mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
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
     * Unguarded: calling this before getSurfaceForDecode throws NullPointerException, and errors
     * from updateTexImage propagate to the caller.
     */
    public void updateTexImage(){
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(tMatrix);
        setTransformMatrix(mNatvieId,tMatrix);
    }
}
