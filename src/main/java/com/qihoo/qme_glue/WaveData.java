/*
 * Java holder for one native waveform handle. One constructor adopts an existing handle; the other
 * asks native code to create one for a path, time and target size. All getters read through the
 * handle. Uninit frees it, and getters used after that pass a freed handle.
 */
package com.qihoo.qme_glue;

public class WaveData {
    /**
     * Adopts the handle as is, without allocating native data.
     */
    public WaveData(long nativeData) {
        mNativeWaveData = nativeData;
    }

    public WaveData(String filePath, long time, int targetWidth, int targetHeight) {
        mNativeWaveData = WaveData.nativeInit(filePath, time, targetWidth, targetHeight);
    }


    /**
     * The field keeps its value, so getNativeWaveData still returns the freed handle.
     */
    public void Uninit() {
        WaveData.nativeDelete(mNativeWaveData);
    }

    public int getHeight() {
        return WaveData.nativeGetHeight(mNativeWaveData);
    }

    public byte[] getImage() {
        return WaveData.nativeGetImage(mNativeWaveData);
    }

    public long getNativeWaveData() {
        return mNativeWaveData;
    }

    public long getSize() {
        return WaveData.nativeGetSize(mNativeWaveData);
    }

    public long getTime() {
        return WaveData.nativeGetTime(mNativeWaveData);
    }

    public String getUri() {
        return WaveData.nativeGetUri(mNativeWaveData);
    }

    public int getWidth() {
        return WaveData.nativeGetWitdh(mNativeWaveData);
    }

    private static native void nativeDelete(long handle);

    private static native int nativeGetHeight(long handle);

    private static native byte[] nativeGetImage(long handle);

    private static native long nativeGetSize(long handle);

    private static native long nativeGetTime(long handle);

    private static native String nativeGetUri(long handle);

    private static native int nativeGetWitdh(long handle);

    private static native long nativeInit(String path, long time, int targetWidth, int targetHeight);

    /**
     * The only state; every accessor forwards it to a static native method.
     */
    private long mNativeWaveData;
}
