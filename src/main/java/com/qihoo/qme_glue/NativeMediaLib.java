/*
 * Loads the engine and glue native libraries when the class initializes. It declares the static
 * natives that drive the manager, playlist and playback, and relays play progress to a single
 * registered listener.
 */
package com.qihoo.qme_glue;

import android.util.Log;

public class NativeMediaLib {

    public interface OnPreviewProgressListener {
        void onProgress(int pos, long len);
    }

    static {
        // The engine library loads before the glue library, once, at class initialization.
        System.loadLibrary("qmeengine");
        System.loadLibrary("qme_glue");
    }

    static OnPreviewProgressListener onPreviewListener = null;

    /**
     * Logs each report, then forwards it to the current listener if one is set. len is widened to
     * long.
     */
    public static void onPlayProgress(int pos, int len) {
        Log.v("PlayProress", "pos " + pos + ", len" + len);
        if (onPreviewListener != null) {
            onPreviewListener.onProgress(pos, len);
        }
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public static void setPreviewListener(OnPreviewProgressListener l) {
        onPreviewListener = l;
    }

    public static void onProgress(int progress) {
    }

    public static native long createQmeManager();

    public static native void startupQmeManager(long nativeEngine);

    public static native long SetCallbackObject(long nativeEngine, CallBackObj calObj);

    public static native int creatplaylist(long mlhandle, int UserSelectResolutionWidth);

    public static native int creatRunner(long mlhandle, int UserSelectResolutionHeight,
            int UserSelectResolutionQmfps, int RunnertimeValue);

    public static native int addClip(long mlhandle, int nIndex, String filePath);

    public static native int playMovie(long mlhandle);

    public static native int pauseMovie(long mlhandle);

    public static native int stopMovie(long mlhandle);

    public static native int seekMovie(long mlhandle, int seekTime);
}
