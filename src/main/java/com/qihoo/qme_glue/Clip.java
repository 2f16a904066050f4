/*
 * Wraps a native clip handle: nearly every method forwards mNativeClip to a native call, and the
 * construction type code means video (0), audio (1) or transition (2). The create and find methods
 * return Filter wrappers that are cached, under lock, keyed by the filter id parsed as an integer.
 * This lets later lookups by that number return the same object. Removing filters resets the
 * cached wrappers, which zeroes their native pointers, before dropping them from the cache. delete
 * and finalize free the handle once; reset only forgets it.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Clip
{
    private static final String TAG = "GLUE_CLIP";
    /**
     * Guards every read and write of filters; the native calls in findFilterById and removeFilters
     * run outside it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Insertion-ordered. Each key is the filter id parsed with Integer.parseInt, so an id of "12"
     * maps to 12L and a non-numeric id throws NumberFormatException.
     */
    private Map<Long, Filter> filters = new LinkedHashMap<>();
    /**
     * Zero after delete or reset; the createFilter overloads return null while it is zero.
     */
    private long mNativeClip;
    private int mType;

    protected Clip(int type) {
        mType = type;
        // Creates a new native clip of this type; the other constructor adopts an existing pointer
        // instead.
        mNativeClip = nativeInit(type);
    }

    protected Clip(int type, long ptr) {
        mType = type;
        mNativeClip = ptr;
    }

    /**
     * A zero pointer yields null, and a filter with an empty id is returned but not cached. put
     * replaces any wrapper already cached under the same key, unlike findFilter, which keeps the
     * existing one.
     */
    private Filter addFilterToCache(long nativeFilterPtr) {
        Filter filter = null;
        if (nativeFilterPtr != 0) {
            filter = new Filter(nativeFilterPtr);
            if (!filter.getId().isEmpty()) {
                lock.lock();
                try {
                    filters.put((long)Integer.parseInt(filter.getId()), filter);
                    Log.d(TAG, String.format("LK-DEBUG: addfilter %s", filter.getId()));
                }finally {
                    lock.unlock();
                }
            }
        }
        return filter;
    }

    public void addFilter(final Filter filter) {
        // Attaches the filter natively only; it is not cached, so findFilterById reaches it
        // through the native lookup.
        nativeAddfilter(mNativeClip, filter.getNativePtr());
    }

    public void addTransition(final Transition transition) {
    }

    public Filter createFilter(final String service) {
        if (mNativeClip != 0) {
            // Defaults to not unique and index 0; the other overloads set one of these, or an
            // in/out range through nativeCreateFilter2.
            return addFilterToCache(nativeCreateFilter(mNativeClip, service, false, 0));
        }
        return null;
    }

    public Filter createFilter(final String mlt_service, int index) {
        if (mNativeClip != 0) {
            return addFilterToCache(nativeCreateFilter(mNativeClip, mlt_service, false, index));
        }
        return null;
    }

    public Filter createFilter(final String mlt_service, boolean unique) {
        if (mNativeClip != 0) {
            return addFilterToCache(nativeCreateFilter(mNativeClip, mlt_service, unique, 0));
        }
        return null;
    }

    public Filter createFilter(final String mlt_service, int in, int out) {
        if (mNativeClip != 0) {
            return addFilterToCache(nativeCreateFilter2(mNativeClip, mlt_service, in, out));
        }
        return null;
    }

    public synchronized void delete() {
        // Synchronized and zeroed after the free, so delete and finalize release the native clip
        // at most once.
        if (mNativeClip != 0) {
            nativeFinalize(mNativeClip);
            mNativeClip = 0;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public Filter findFilter(final String id) {
        long ptr = nativeFindFilter(mNativeClip, id);
        Filter filter = null;
        if (ptr != 0) {
            filter = new Filter(ptr);
            if (!filter.getId().isEmpty()) {
                lock.lock();
                try {
                    Long key = (long)Integer.parseInt(filter.getId());
                    // An already cached wrapper wins over the one just built, so callers share one
                    // Filter per id and see its reset or remove flag.
                    if (!filters.containsKey(key)) {
                        filters.put(key, filter);
                    }
                    filter = filters.get(key);
                }
                finally {
                    lock.unlock();
                }
            }
        }
        return filter;
    }

    public Filter findFilterById(final int index) {
        // The index is used as the cache key, so it is matched against the parsed filter id; on a
        // miss, the native lookup by index is cached through addFilterToCache.
        long idx = index;
        Filter filter;
        lock.lock();
        try {
            filter = filters.get(idx);
        }
        finally {
            lock.unlock();
        }
        if (filter == null) {
            filter = addFilterToCache(nativeFindFilterById(mNativeClip, index));
        }

        return filter;
    }

    public int getAudioIndex() {
        return nativeGetAudioIndex(mNativeClip);
    }

    public int getDuration() {
        return nativeGetDuration(mNativeClip);
    }

    public int getFilterCount() {
        return 0;
    }

    public String getId() {
        return nativeGetId(mNativeClip);
    }

    public int getIn() {
        return nativeGetIn(mNativeClip);
    }

    public int getIndex() {
        return nativeGetIndex(mNativeClip);
    }

    public int getLength() {
        return nativeGetLength(mNativeClip);
    }

    public long getNativeClip() {
        return mNativeClip;
    }

    public int getOut() {
        return nativeGetOut(mNativeClip);
    }

    public int getPlayDuration() {
        return nativeGetPlayDuration(mNativeClip);
    }

    public int getPlayLength() {
        return nativeGetPlayLength(mNativeClip);
    }

    public int getPlaylistPosition() {
        return nativeGetPlaylistPosition(mNativeClip);
    }

    public double getSpeed() {
        return nativeGetSpeed(mNativeClip);
    }

    public int getUpdateTransitionFlag() {
        return nativeGetUpdateTransitionFlag(mNativeClip);
    }

    public String getUri() {
        return nativeGetUri(mNativeClip);
    }

    boolean isAudio() {
        return mType == 1;
    }

    boolean isTransition() {
        return mType == 2;
    }

    boolean isVideo() {
        return mType == 0;
    }

    public void removeFilter(final int index) {
        long key = index;
        // Only an index already in the cache is removed, natively or otherwise; the cached wrapper
        // is reset first so it no longer points at the native filter.
        lock.lock();

        try {
            if (filters.containsKey(key)) {
                Filter filter = filters.get(key);
                if (filter != null) {
                    filter.reset();
                }

                nativeRemoveFilter(mNativeClip, index);

                filters.remove(key);
                Log.d(TAG, String.format("LK-DEBUG: removeFilter %d", index));
            }
        }
        finally {
            lock.unlock();
        }
    }

    public void removeFilters()
    {
        // Native filters are removed before the lock is taken; every cached wrapper is then reset
        // and the cache emptied.
        nativeRemoveFilters(mNativeClip);

        lock.lock();

        try {
            for (Map.Entry<Long, Filter> entry : filters.entrySet()) {
                entry.getValue().reset();
            }
            filters.clear();
        }
        finally {
            lock.unlock();
        }
    }

    public void reset() {
        // Forgets the handle without freeing it, so delete and finalize no longer release it.
        mNativeClip = 0;
    }

    public void setClipFrameBitmap(Bitmap bitmap) {
        nativeSetFrameBitmap(mNativeClip, bitmap);
    }

    public void setInAndOut(int in, int out, boolean all) {
        // out is treated as exclusive and passed as out-1, but never below in: in 10 with out 20
        // sends 19, and in 10 with out 10 sends 10.
        nativeSetInAndOut(mNativeClip, in, out - 1 < in ? in : out - 1, all);
    }

    public void setLoopMode(boolean on, boolean reverse, double scale) {
        nativeSetLoopMode(mNativeClip, on, reverse, scale);
    }

    public void setPlaylistPosition(int position, boolean lock) {
        nativeSetPlaylistPosition(mNativeClip, position, lock);
    }

    public void setSpeed(double speed, boolean constant) {
        nativeSetSpeed(mNativeClip, speed, constant);
    }

    public void setTransitionFrames(int frames) {
        nativeSetTransitionFrames(mNativeClip, frames);
    }

    public void setTransitionType(int type) {
        nativeSetTransitionType(mNativeClip, type);
    }

    public void setUri(String uri) {
        nativeSetUri(mNativeClip, uri);
    }

    public void update() {
        nativeUpdate(mNativeClip);
    }

    private static native long nativeAddfilter(long ptr, long filter);
    private static native long nativeCreateFilter(long ptr, String mlt_servicen, boolean unique, int index);
    private static native long nativeCreateFilter2(long ptr, String mlt_service, int in, int out);
    private native void nativeFinalize(long ptr);
    private static native long nativeFindFilter(long ptr, String id);
    private static native long nativeFindFilterById(long ptr, int index);
    private static native int nativeGetAudioIndex(long ptr);
    private static native int nativeGetDuration(long ptr);
    private static native String nativeGetId(long ptr);
    private static native int nativeGetIn(long ptr);
    private static native int nativeGetIndex(long ptr);
    private static native int nativeGetLength(long ptr);
    private static native int nativeGetOut(long ptr);
    private static native int nativeGetPlayDuration(long ptr);
    private static native int nativeGetPlayLength(long ptr);
    private static native int nativeGetPlaylistPosition(long ptr);
    private static native double nativeGetSpeed(long ptr);
    private static native int nativeGetUpdateTransitionFlag(long ptr);
    private static native String nativeGetUri(long ptr);
    private static native long nativeInit(int type);
    private static native long nativeRemoveFilter(long ptr, int index);
    private static native long nativeRemoveFilters(long ptr);
    private static native void nativeSetFrameBitmap(long ptr, Bitmap bitmap);
    private static native void nativeSetInAndOut(long ptr, int in, int out, boolean all);
    private static native void nativeSetLoopMode(long ptr, boolean on, boolean reverse, double scale);
    private static native void nativeSetPlaylistPosition(long ptr, int position, boolean lock);
    private static native void nativeSetSpeed(long ptr, double speed, boolean constant);
    private static native void nativeSetTransitionFrames(long ptr, int frames);
    private static native void nativeSetTransitionType(long ptr, int type);
    private static native void nativeSetUri(long ptr, String uri);
    private static native void nativeUpdate(long ptr);
}
