/*
 * Java handle for a native render view. The constructor creates the native view, and the three
 * surface lifecycle methods forward the Surface, its new size or its destruction to it together
 * with a CommonCallback.
 */
package com.qihoo.qme_glue;

import android.view.Surface;

//nativerenderview
public class RenderView
{
    public void surfaceChanged(int width, int height, CommonCallback callback)
    {
        nativeSurfaceChanged(mNativeView, width, height, callback);
    }

    public void surfaceCreated(Surface surface, CommonCallback callback)
    {
        nativeSurfaceCreated(mNativeView, surface, callback);
    }

    public void surfaceDestroyed(CommonCallback callback)
    {
        nativeSurfaceDestroyed(mNativeView, callback);
    }


    private static native long nativeCreateView();

    private static native void nativeSurfaceChanged(long nativeRenderView, int width, int height, CommonCallback callback);

    private static native void nativeSurfaceCreated(long nativeRenderView, Surface surface, CommonCallback callback);

    private static native void nativeSurfaceDestroyed(long nativeRenderView, CommonCallback callback);

    /**
     * Native pointer from nativeCreateView, passed to every call; this class never frees it.
     */
    private long mNativeView;

    public RenderView()
    {
        mNativeView = nativeCreateView();
    }
}
