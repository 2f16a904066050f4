/*
 * Java holder for one native thumbnail handle. The constructors either adopt an existing handle or
 * ask native code to create one, either a frame at a time and target size or a screenshot that
 * also takes a sample aspect ratio. Every getter reads through that handle. Only Uninit frees it,
 * and getters called after that pass a freed handle.
 */
package com.qihoo.qme_glue;

public class ThumbData {
    /**
     * Adopts a handle without allocating; QhThumbnailWaveform wraps callback handles this way and
     * then calls Uninit on them.
     */
    public ThumbData(long nativeData) {
        mNativeThumbData = nativeData;
    }

    public ThumbData(String filePath, long time, int targetWidth, int targetHeight) {
        mNativeThumbData = ThumbData.nativeInit(filePath, time, targetWidth, targetHeight);
    }

    /**
     * Adds a sample aspect numerator and denominator to the native screenshot request.
     */
    public ThumbData(String filePath, long time, int width, int height, int sampleAspectNum, int sampleAspectDen) {
        mNativeThumbData = ThumbData.nativeScreenshot(filePath, time, width, height, sampleAspectNum, sampleAspectDen);
    }


    /**
     * The stored value is not cleared, so getNativeThumbData still returns it afterwards, which
     * QhThumbnailWaveform relies on when using it as a map key.
     */
    public void Uninit() {
        ThumbData.nativeDelete(mNativeThumbData);
    }

    public int getHeight() {
        return ThumbData.nativeGetHeight(mNativeThumbData);
    }

    public byte[] getImage() {
        return ThumbData.nativeGetImage(mNativeThumbData);
    }

    public long getNativeThumbData() {
        return mNativeThumbData;
    }

    public long getSize() {
        return ThumbData.nativeGetSize(mNativeThumbData);
    }

    public long getTime() {
        return ThumbData.nativeGetTime(mNativeThumbData);
    }

    public String getUri() {
        return ThumbData.nativeGetUri(mNativeThumbData);
    }

    public int getWidth() {
        return ThumbData.nativeGetWitdh(mNativeThumbData);
    }

    private static native void nativeDelete(long handle);

    private static native int nativeGetHeight(long handle);

    private static native byte[] nativeGetImage(long handle);

    private static native long nativeGetSize(long handle);

    private static native long nativeGetTime(long handle);

    private static native String nativeGetUri(long handle);

    private static native int nativeGetWitdh(long handle);

    private static native long nativeInit(String path, long time, int targetWidth, int targetHeight);

    private static native long nativeScreenshot(String filePath, long time, int targetWidth, int targetHeight, int sampleAspectNum, int sampleAspectDen);

    /**
     * The only state; every method passes it straight to a static native call.
     */
    private long mNativeThumbData;
}
