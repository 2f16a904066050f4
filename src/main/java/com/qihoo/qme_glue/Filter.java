/*
 * Wraps a native filter handle. While the remove flag is set, each property getter returns a fixed
 * value (empty string, false, 0.0, 0 or -1). Each setter other than setRemoveFlag, and each
 * update, returns without calling native, so a wrapper held after removal stays inert. reset
 * zeroes the pointer without freeing it, which is how Clip detaches removed filters. delete or
 * finalize free the pointer at most once.
 */
package com.qihoo.qme_glue;

public class Filter {
    private long mNativeFilter;
    /**
     * Set only through setRemoveFlag; reset does not change it.
     */
    private boolean mRemoveFlag = false;

    /**
     * Adopts an existing native pointer; the no-argument constructor creates a new native filter.
     */
    protected Filter(long ptr) {
        mNativeFilter = ptr;
    }

    protected Filter() {
        mNativeFilter = nativeInit();
    }

    public synchronized void delete() {
        // Synchronized, and zeroed after the free, so the handle is released once.
        if (mNativeFilter != 0) {
            nativeFinalize(mNativeFilter);
            mNativeFilter = 0;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public String get(final String name, final String defval) {
        // defval is ignored while the remove flag is set; "" is returned instead.
        return mRemoveFlag ? "" : nativeGet(mNativeFilter, name, defval);
    }

    public boolean getBool(final String name, boolean defval) {
        return mRemoveFlag ? false : nativeGetBool(mNativeFilter, name, defval);
    }

    public double getDouble(final String name, double defval) {
        return mRemoveFlag ? 0.0 : nativeGetDouble(mNativeFilter, name, defval);
    }

    public String getId() {
        // An empty id here makes Clip skip caching this wrapper.
        return mRemoveFlag ? "" : nativeGetId(mNativeFilter);
    }

    public int getIndex() {
        // Returns -1 while flagged, unlike getInt, which gives 0.
        return mRemoveFlag ? -1 : nativeGetMltIndex(mNativeFilter);
    }

    public int getInt(final String name, int defval) {
        return mRemoveFlag ? 0 : nativeGetInt(mNativeFilter, name, defval);
    }

    public long getNativePtr() {
        return mNativeFilter;
    }

    public String getUri() {
        return mRemoveFlag ? "" : nativeGetUri(mNativeFilter);
    }

    public void reset() {
        // Drops the handle without freeing it; delete and finalize then skip nativeFinalize.
        mNativeFilter = 0;
    }

    public void set(final String name, final String value) {
        // Setters check only the flag, not whether the pointer has been zeroed.
        if (!mRemoveFlag) {
            nativeSet(mNativeFilter, name, value);
        }
    }

    public void setBool(final String name, boolean value) {
        if (!mRemoveFlag) {
            nativeSetBool(mNativeFilter, name, value);
        }
    }

    public void setDouble(final String name, double value) {
        if (!mRemoveFlag) {
            nativeSetDouble(mNativeFilter, name, value);
        }
    }

    public void setInAndOut(int in, int out) {
        if (!mRemoveFlag) {
            // Same clamp as Clip.setInAndOut: in 5 with out 8 sends 7, and in 5 with out 3 sends
            // 5.
            nativeSetInAndOut(mNativeFilter, in, out - 1 < in ? in : out - 1);
        }
    }

    public void setInt(final String name, int value) {
        if (!mRemoveFlag) {
            nativeSetInt(mNativeFilter, name, value);
        }
    }

    public void setRemoveFlag(boolean b) {
        mRemoveFlag = b;
    }

    public void setUri(String uri) {
        if (!mRemoveFlag) {
            nativeSetUri(mNativeFilter, uri);
        }
    }

    public void update() {
        // Equivalent to update(false).
        if (!mRemoveFlag) {
            nativeUpdate(mNativeFilter, false);
        }
    }

    public void update(boolean all) {
        if (!mRemoveFlag) {
            nativeUpdate(mNativeFilter, all);
        }
    }

    private static native void nativeFinalize(long ptr);
    private static native String nativeGet(long ptr, String name, String defval);
    private static native boolean nativeGetBool(long ptr, String name, boolean defval);
    private static native double nativeGetDouble(long ptr, String name, double defval);
    private static native String nativeGetId(long ptr);
    private static native int nativeGetInt(long ptr, String name, int defval);
    private static native int nativeGetMltIndex(long ptr);
    private static native String nativeGetUri(long ptr);
    private static native long nativeInit();
    private static native void nativeSet(long ptr, String name, String value);
    private static native void nativeSetBool(long ptr, String name, boolean value);
    private static native void nativeSetDouble(long ptr, String name, double value);
    private static native void nativeSetInAndOut(long ptr, int in, int out);
    private static native void nativeSetInt(long ptr, String name, int value);
    private static native void nativeSetUri(long ptr, String uri);
    private static native void nativeUpdate(long ptr, boolean all);
}
