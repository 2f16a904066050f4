/*
 * Gives a native decoder a Surface backed by an external OES texture and relays frame events back
 * to native code. getSurfaceForDecode lazily builds the texture, a SurfaceTexture on it and a
 * Surface, and wires frame-available to frameAvailable(mNatvieId). updateTexImage latches the
 * newest frame and pushes its transform matrix to native, and releasResource tears all three down.
 * The GL calls need a current GL context on the calling thread.
 */
package com.qihoo.qme_glue;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

public class SurfaceHelper {
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private int mTexId = -1;
    private String TAG = "SurfaceHelper";
    /**
     * Reused 4x4 matrix buffer, overwritten on every updateTexImage.
     */
    float[] tMatrix = new float[16];
    private native void frameAvailable(long nativeId);
    private native void setTransformMatrix(long nativeId,float[] matrix);

    /**
     * Not assigned anywhere in this class, so it holds 0 unless set from outside Java code.
     */
    private long mNatvieId;

    /**
     * Returns -1 on error, but callers here ignore the result, so errors are only logged.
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
     * Leaves the new texture bound to target, with linear filtering and edge clamping on both
     * axes.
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
        // Creation happens once; later calls return the same Surface, and mTexId stays fixed until
        // releasResource.
        if(mSurface != null)
            return mSurface;
        mTexId = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mSurfaceTexture = new SurfaceTexture(mTexId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener(){

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Runs on whatever thread SurfaceTexture delivers listener callbacks and only
                // forwards the event.
                frameAvailable(mNatvieId);
            }
        });
        mSurface = new Surface(mSurfaceTexture);
        Log.d(TAG,"getSurfaceForDecode"+Thread.currentThread().getId());
        return mSurface;
    }

    /**
     * Releases the SurfaceTexture before deleting its texture and the Surface last. Resetting the
     * fields lets getSurfaceForDecode build fresh objects afterwards.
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

   public void updateTexImage(){
        // Any exception, including a NullPointerException before getSurfaceForDecode or after
        // release, is swallowed, and native gets no matrix for that call.
        try {
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(tMatrix);
            setTransformMatrix(mNatvieId,tMatrix);
        }
        catch (Exception e){

        }
    }
}
