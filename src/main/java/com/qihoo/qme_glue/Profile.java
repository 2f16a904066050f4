/*
 * Owns one native profile handle, created in the constructor and released in finalize when the
 * garbage collector reclaims the object. Width, height, background track color, play mode, decode
 * and resolution settings are read or written by passing the handle to static natives. The
 * frame-rate, sample-aspect and software-decode getters return fixed values.
 */
package com.qihoo.qme_glue;

public class Profile {

    /**
     * transient keeps the raw handle out of Java serialization. finalize sets it to 0 after
     * release.
     */
    private transient long mNativeProfile;

    private native static long nativeInit(); // native 创建Profile

    private static native int nativeGetHeight(long nativeProfile); // native 获取Profile高度

    private static native int nativeGetWidth(long nativeProfile); // native 获取Profile宽度

    private static native void nativeFinalize(long nativeProfile); // native 释放

    private native static void nativeSetSoftdecode(long nativeProfile, int softDecode);

    private static native void nativeSetResolution(long nativeProfile, int width, int height);

    private static native int nativeGetBgTrackColor(long nativeProfile);

    private static native void nativeSetBgTrackColor(long nativeProfile, int color);

    private static native void nativeSetMode(long nativeProfile, int playmode);

    private static native void nativeSetDecodeRgb(long nativeProfile, int decodeRgb);

    private static native void nativeSetNoFps(long nativeProfile, int noFps);

    public Profile() {
        mNativeProfile = nativeInit();
    }

    @Override
    protected void finalize() {
        // The zero check and reset mean that a second call does not release the same handle again.
        if (mNativeProfile != 0) {
            nativeFinalize(mNativeProfile);
            mNativeProfile = 0;
        }
    }

    /**
     * Public overload of the private static native with the same name; it supplies the stored
     * handle.
     */
    public int nativeGetBgTrackColor() {
        return nativeGetBgTrackColor(mNativeProfile);
    }

    public double getFrameRate() {
        return 0.0D;
    }

    public int getHeight() {
        return nativeGetHeight(mNativeProfile);
    }

    public long getNativeProfile() {
        return mNativeProfile;
    }

    public double getSampleAspect() {
        return 0.0D;
    }

    public int getWidth() {
        return nativeGetWidth(mNativeProfile);
    }

    public boolean isSoftwareDecode() {
        return false;
    }

    public void setBgTrackColor(int color) {
        nativeSetBgTrackColor(mNativeProfile, color);
    }

    public void setFrameRate(int fps, int frac) {
    }

    public void setPlayMode(int playmode) {
        nativeSetMode(mNativeProfile, playmode);
    }

    public void setDecodeRgb(int decodeRgb) {
        nativeSetDecodeRgb(mNativeProfile, decodeRgb);
    }

    public void setNoFps(int noFps) {
        nativeSetNoFps(mNativeProfile, noFps);
    }

    public void setResolution(int width, int height) {
        nativeSetResolution(mNativeProfile, width, height);
    }

    public void setSampleAspect(int num, int den) {
    }

    public void setSoftwareDecode(boolean flag) {
        // true becomes 1 and false becomes 0 for the native flag.
        if (flag) {
            nativeSetSoftdecode(mNativeProfile, 1);
        } else {
            nativeSetSoftdecode(mNativeProfile, 0);
        }
    }
}
