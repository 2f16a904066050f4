/*
 * Java handle on a native bitmap; each accessor and mutator forwards mNativeBitmap to a native
 * call. Constructors either create a native bitmap or adopt an existing pointer. A created bitmap
 * can be empty, built from another BitmapEx, or sized width by height with a channel count.
 * finalize frees whichever handle is held.
 */
package com.qihoo.qme_glue;

public class BitmapEx {
    private long mNativeBitmap;

    public BitmapEx() {
        mNativeBitmap = nativeInit();
    }

    /**
     * Adopts ptr rather than creating one, so this object's finalize will free it.
     */
    public BitmapEx(long ptr) {
        mNativeBitmap = ptr;
    }

    public BitmapEx(BitmapEx other) {
        // Passes the other wrapper's native pointer to nativeInit; the returned handle is the one
        // this object frees.
        mNativeBitmap = nativeInit(other.mNativeBitmap);
    }

    public BitmapEx(int width, int height) {
        // The channel count defaults to 4 here.
        mNativeBitmap = nativeInit(width, height, 4);
    }

    public BitmapEx(int width, int height, int channel) {
        mNativeBitmap = nativeInit(width, height, channel);
    }

    /**
     * Forwards width, height, the byte array and the channel count to native and returns its
     * result.
     */
    public boolean assign(int width, int height, byte[] stride, int channel) {
        return nativeAssign(mNativeBitmap, width, height, stride, channel);
    }

    public long at(int x, int y) {
        // Same as getPixel.
        return getPixel(x, y);
    }

    public void clear() {
        nativeClear(mNativeBitmap);
    }

    @Override
    protected void finalize() {
        // Zeroing after the free makes a second call skip nativeFinalize.
        if (mNativeBitmap != 0) {
            nativeFinalize(mNativeBitmap);
            mNativeBitmap = 0;
        }
    }

    public int getBytesPerLine() {
        // Same native call as getStride.
        return nativeGetStride(mNativeBitmap);
    }

    public int getChannel() {
        return nativeGetChannel(mNativeBitmap);
    }

    public byte[] getData() {
        return nativeGetData(mNativeBitmap);
    }

    public int getHeight() {
        return nativeGetHeight(mNativeBitmap);
    }

    public byte[] getLine(int y) {
        return nativeGetLine(mNativeBitmap, y);
    }

    public long getPixel(int x, int y) {
        return nativeGetPixel(mNativeBitmap, x, y);
    }

    public int getSizeByBytes() {
        return nativeGetSizeByBytes(mNativeBitmap);
    }

    public int getStride() {
        return nativeGetStride(mNativeBitmap);
    }

    public int getWidth() {
        return nativeGetWidth(mNativeBitmap);
    }

    public boolean isEmpty() {
        return nativeIsEmpty(mNativeBitmap);
    }

    public int saveToPNG(String fileName) {
        return nativeSaveToPNG(mNativeBitmap, fileName);
    }

    public void setPixel(int x, int y, long pixel) {
        nativeSetPixel(mNativeBitmap, x, y, pixel);
    }

    private static native boolean nativeAssign(long ptr, int width, int height, byte[] stride, int channel);
    private static native void nativeClear(long ptr);
    private static native void nativeFinalize(long ptr);
    private static native int nativeGetChannel(long ptr);
    private static native byte[] nativeGetData(long ptr);
    private static native int nativeGetHeight(long ptr);
    private static native byte[] nativeGetLine(long ptr, int y);
    private static native long nativeGetPixel(long ptr, int x, int y);
    private static native int nativeGetSizeByBytes(long ptr);
    private static native int nativeGetStride(long ptr);
    private static native int nativeGetWidth(long ptr);
    private static native long nativeInit();
    private static native long nativeInit(long other);
    private static native long nativeInit(int width, int height, int channel);
    private static native boolean nativeIsEmpty(long ptr);
    private static native int nativeSaveToPNG(long ptr, String fileName);
    private static native void nativeSetPixel(long ptr, int x, int y, long pixel);
}
