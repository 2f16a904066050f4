/*
 * Wraps one native playlist handle and keeps Java wrappers for the clips and filters created or
 * looked up through it. Creation and lookup methods call native, wrap a nonzero pointer, and cache
 * the wrapper under the numeric id parsed from its getId string; an empty id skips the cache.
 * Removal methods check those caches first: they reset the wrapper, call native removal, then drop
 * the entry, and they ignore ids unknown to the cache. Clips and filters each have their own
 * ReentrantLock guarding their map, while many other methods forward straight to native with the
 * stored handle.
 */
package com.qihoo.qme_glue;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlayList {
    /**
     * Native handle passed to every native call. reset sets it to 0.
     */
    private long mNativePlayList;

    /**
     * Java-side copy of the watermark flag. Only setIsWaterMark changes it, and only to true.
     */
    private boolean isWaterMark = false;

    /**
     * Guards filters: every read or write of that map happens while this lock is held.
     */
    private Lock lock_filter = new ReentrantLock();
    /**
     * Filter wrappers keyed by id. LinkedHashMap keeps insertion order, so removeFilters resets
     * them in the order their ids were first added.
     */
    private Map<Long, Filter> filters = new LinkedHashMap<Long, Filter>();

    /**
     * Guards clips in the same way that lock_filter guards filters.
     */
    private Lock lock_clip = new ReentrantLock();
    private Map<Long, Clip> clips = new LinkedHashMap<Long, Clip>();

    public PlayList() {
        mNativePlayList = nativeInit();
    }

    /**
     * Adopts an existing native playlist pointer instead of creating one; both caches start empty.
     */
    protected PlayList(long nativePointer) {
        mNativePlayList = nativePointer;
    }

    private static native long nativeInit();

    private static native long nativeCopyClip(long nativePlayList, int clipId);

    private static native long nativeSplitClip(long nativePlayList, int clipId, int splitTime);

    private static native long nativeCreateFilter(long nativePlayList, String name, boolean ifAdj,
            int layer);

    private static native long nativeCreateFilter2(long nativePlayList, String name, int start,
            int end);

    private static native long nativeCreateVideo(long nativePlayList);

    private static native long nativeCreateAudio(long nativePlayList);

    private static native long nativeCreateTransition(long nativePlayList, int layer);

    private static native long nativeAddfilter(long nativePlayList, long nativeNvgFilter);

    private static native long nativeMoveFilter(long nativePlayList, int id, int pos);

    private static native long nativeClipMoveTo(long nativePlayList, int id, int pos);

    private static native long nativeFindFilter(long nativePlayList, String path);

    private static native long nativeFindFilterById(long nativePlayList, int id);

    private static native long nativeRemoveFilter(long nativePlayList, int id);

    private static native void nativeRemoveAllClips(long nativePlayList,
            CommonCallback commonCallback);

    private static native long nativeGetClipCount(long nativePlayList);

    private static native long nativeGetClip(long nativePlayList, int index);

    private static native void nativeRemoveClip(long nativePlayList, int id);

    public static native void nativeInsertClip(long nativePlayList, long clip, int index);

    private static native void nativeUpdate(long nativePlayList);

    private static native void nativeFinalize(long nativePlayList);

    private static native void nativeSetWaterMark(long nativePlayList, int isWaterMark);

    private static native void nativeSetBgColor(long nativePlayList, int color, boolean useFlag);

    private static native void nativeUpdateBlend(long nativePlayList, int blendType,
            String blendBg, boolean useCommon);

    private static native long nativeGetDuration(long nativePlayList);

    private static native void nativeSetZOrder(long nativePlayList, int order);

    private static native void nativeAddTransition(long nativePlayList, int index, long clip,
            boolean removeOther);

    private static native void nativeZOrderOffset(long nativePlayList, int offset);

    private static native void nativeRemoveTransition(long nativePlayList, int id);

    private static native void nativeUpdateTransition(long nativePlayList, long clip,
            boolean removeOther);

    private static native int nativeGetBgColor(long nativePlayList);

    private static native String nativeGetId(long nativePlayList);

    public void addFilter(Filter filter) {
        nativeAddfilter(mNativePlayList, filter.getNativePtr());
    }

    public void addTransition(int pos, Clip clip) {
        nativeAddTransition(mNativePlayList, pos, clip.getNativeClip(), false);
    }

    /**
     * Only positive values reach native, where the argument is used as the clip id. The copy is
     * wrapped as VideoClipGlue and returned even when its id is empty, just without being cached.
     * Returns null for pos 0 or below, or when native returns 0.
     */
    public Clip copyClip(int pos) {
        if (pos > 0) {
            long clip = nativeCopyClip(mNativePlayList, pos);
            if (clip != 0) {
                Clip clipObj = new VideoClipGlue(clip);
                if (!clipObj.getId().isEmpty()) {
                    try {
                        lock_clip.lock();
                        // Long.valueOf throws NumberFormatException if the id string is not a
                        // decimal number.
                        clips.put(Long.valueOf(clipObj.getId()), clipObj);
                    } finally {
                        lock_clip.unlock();
                    }
                }
                return clipObj;
            }
        }
        return null;
    }

    /**
     * Follows the same create-wrap-cache pattern as createVideo, but the wrapper is an AudioClip.
     */
    public AudioClip createAudio() {
        long audio = nativeCreateAudio(mNativePlayList);
        if (audio != 0) {
            AudioClip clipObj = new AudioClip(audio);
            if (!clipObj.getId().isEmpty()) {
                try {
                    lock_clip.lock();
                    clips.put(Long.valueOf(clipObj.getId()), clipObj);
                } finally {
                    lock_clip.unlock();
                }
            }
            return clipObj;
        }
        return null;
    }

    /**
     * The name-only, ifAdj and layer overloads all call nativeCreateFilter, filling unspecified
     * arguments with false and 0.
     */
    public Filter createFilter(String name) {
        return addFilterToCache(nativeCreateFilter(mNativePlayList, name, false, 0));
    }

    public Filter createFilter(String name, boolean ifAdj) {
        return addFilterToCache(nativeCreateFilter(mNativePlayList, name, ifAdj, 0));
    }

    public Filter createFilter(String name, int layer) {
        return addFilterToCache(nativeCreateFilter(mNativePlayList, name, false, layer));
    }

    /**
     * Passes the two ints through, in order, as the start and end arguments of
     * nativeCreateFilter2.
     */
    public Filter createFilter(String name, int FFMpegFilterId, int layer) {
        return addFilterToCache(nativeCreateFilter2(mNativePlayList, name, FFMpegFilterId, layer));
    }

    /**
     * Returns null when native gives 0. Otherwise the wrapper is cached under its id if it has
     * one.
     */
    public Clip createTransition(int layer) {
        long transition = nativeCreateTransition(mNativePlayList, layer);
        if (transition != 0) {
            // clip type 2: transition
            Clip clipObj = new Clip(2, transition);
            if (!clipObj.getId().isEmpty()) {
                try {
                    lock_clip.lock();
                    clips.put(Long.valueOf(clipObj.getId()), clipObj);
                } finally {
                    lock_clip.unlock();
                }
            }
            return clipObj;
        }
        return null;
    }

    public VideoClipGlue createVideo() {
        long video = nativeCreateVideo(mNativePlayList);
        if (video != 0) {
            VideoClipGlue clipObj = new VideoClipGlue(video);
            if (!clipObj.getId().isEmpty()) {
                try {
                    lock_clip.lock();
                    clips.put(Long.valueOf(clipObj.getId()), clipObj);
                } finally {
                    lock_clip.unlock();
                }
            }
            return clipObj;
        }
        return null;
    }

    /**
     * If a wrapper with the same id is already cached, returns that cached object and drops the
     * new one, so repeated lookups of one filter yield the same instance. With an empty id, the
     * fresh wrapper is returned uncached. A 0 pointer gives null.
     */
    public Filter findFilter(String name) {
        long tmp = nativeFindFilter(mNativePlayList, name);
        if (tmp != 0) {
            Filter filter = new Filter(tmp);
            if (!filter.getId().isEmpty()) {
                try {
                    lock_filter.lock();
                    // Integer.parseInt limits filter ids to the int range, while clip ids are
                    // parsed with Long.valueOf.
                    long key = Integer.parseInt(filter.getId());
                    if (!filters.containsKey(key)) {
                        filters.put(key, filter);
                    }
                    return filters.get(key);
                } finally {
                    lock_filter.unlock();
                }
            }
            return filter;
        }
        return null;
    }

    /**
     * Checks the cache under the lock first and calls native only on a miss. The lock is released
     * before the native lookup, and addFilterToCache takes it again to store the result. Returns
     * null when native finds nothing.
     */
    public Filter findFilterById(int id) {
        long tmp = id;
        Filter filter;
        try {
            lock_filter.lock();
            filter = filters.get(tmp);
        } finally {
            lock_filter.unlock();
        }
        if (filter == null) {
            filter = addFilterToCache(nativeFindFilterById(mNativePlayList, id));
        }
        return filter;
    }

    public int getBgColor() {
        return nativeGetBgColor(mNativePlayList);
    }

    /**
     * pos serves both as the cache key and as the native index, and the native call runs while
     * lock_clip is held. A fetched clip is stored under its own id, so a later call hits the cache
     * only when that id equals pos. For example, if getClip(2) returns a clip with id 5, it is
     * stored under key 5, and the next getClip(2) asks native again.
     */
    public Clip getClip(int pos) {
        if (pos > 0) {
            long key = pos;
            try {
                lock_clip.lock();
                Clip ret = clips.get(key);
                if (ret == null) {
                    long tmp = nativeGetClip(mNativePlayList, pos);
                    if (tmp != 0) {
                        ret = new VideoClipGlue(tmp);
                        if (!ret.getId().isEmpty()) {
                            key = Long.valueOf(ret.getId()).longValue();
                            clips.put(key, ret);
                        }
                    }
                }
                return ret;
            } finally {
                lock_clip.unlock();
            }
        }
        return null;
    }

    /**
     * The native long is narrowed to int by the cast; getDuration does the same.
     */
    public int getClipCount() {
        return (int) nativeGetClipCount(mNativePlayList);
    }

    public int getDuration() {
        return (int) nativeGetDuration(mNativePlayList);
    }

    public String getId() {
        return nativeGetId(mNativePlayList);
    }

    public boolean getIsWaterMark() {
        return isWaterMark;
    }

    public long getNativePtr() {
        return mNativePlayList;
    }

    public void insertClip(Clip clip, int pos) {
        // Unlike the create methods, this does not add the clip to the cache.
        nativeInsertClip(mNativePlayList, clip.getNativeClip(), pos);
    }

    public void moveClip(int clipId, int pos) {
        nativeClipMoveTo(mNativePlayList, clipId, pos);
    }

    /**
     * The native move runs only when both ids are in the filter cache with non-null wrappers;
     * otherwise nothing happens. The second id is passed as the native pos argument.
     */
    public void moveFilter(int filterId1, int filterId2) {
        long key1 = filterId1;
        long key2 = filterId2;
        try {
            lock_filter.lock();
            if (filters.containsKey(key1) && filters.containsKey(key2)) {
                Filter tmpfilter1 = filters.get(key1);
                Filter tmpfilter2 = filters.get(key2);
                if (tmpfilter1 != null && tmpfilter2 != null) {
                    nativeMoveFilter(mNativePlayList, filterId1, filterId2);
                }
            }
        } finally {
            lock_filter.unlock();
        }
    }

    public void removeAllClips() {
        // Native removal runs first, then the cached wrappers are reset and the cache is emptied.
        nativeRemoveAllClips(mNativePlayList, null);
        try {
            lock_clip.lock();
            for (Clip c : clips.values()) {
                c.reset();
            }
            clips.clear();
        } finally {
            lock_clip.unlock();
        }
    }

    /**
     * Uses the same order as the no-argument form: native removal with the given callback, then
     * every cached clip wrapper is reset and the map cleared.
     */
    public void removeAllClips(CommonCallback commonCallback) {
        nativeRemoveAllClips(mNativePlayList, commonCallback);
        try {
            lock_clip.lock();
            for (Clip c : clips.values()) {
                c.reset();
            }
            clips.clear();
        } finally {
            lock_clip.unlock();
        }
    }

    /**
     * Only ids present in the cache reach nativeRemoveClip. The wrapper is reset before native
     * removal and the entry is dropped afterwards, all while lock_clip is held.
     */
    public void removeClip(int id) {
        long key = id;
        try {
            lock_clip.lock();
            if (clips.containsKey(key)) {
                Clip tmpclip = clips.get(key);
                if (tmpclip != null) {
                    tmpclip.reset();
                }
                nativeRemoveClip(mNativePlayList, id);
                clips.remove(key);
            }
        } finally {
            lock_clip.unlock();
        }
    }

    /**
     * Mirrors removeClip for filters, so an id missing from the cache causes no native call.
     */
    public void removeFilter(int id) {
        long key = id;
        try {
            lock_filter.lock();
            if (filters.containsKey(key)) {
                Filter tmpfilter = filters.get(key);
                if (tmpfilter != null) {
                    tmpfilter.reset();
                }
                nativeRemoveFilter(mNativePlayList, id);
                filters.remove(key);
            }
        } finally {
            lock_filter.unlock();
        }
    }

    /**
     * Resets every cached filter wrapper and empties the map. No native removal call is made here.
     */
    public void removeFilters() {
        try {
            lock_filter.lock();
            Iterator<Map.Entry<Long, Filter>> iter = filters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, Filter> entry = iter.next();
                Filter val = entry.getValue();
                val.reset();
            }
            filters.clear();
        } finally {
            lock_filter.unlock();
        }
    }

    /**
     * Follows the removeClip pattern, using nativeRemoveTransition and the clip cache.
     */
    public void removeTransition(int trackId, int id) {
        long key = id;
        try {
            lock_clip.lock();
            if (clips.containsKey(key)) {
                Clip tmpclip = clips.get(key);
                if (tmpclip != null) {
                    tmpclip.reset();
                }
                nativeRemoveTransition(mNativePlayList, id);
                clips.remove(key);
            }
        } finally {
            lock_clip.unlock();
        }
    }

    /**
     * Only zeroes the handle. The cached wrappers stay as they are, and later native calls receive
     * 0.
     */
    public void reset() {
        mNativePlayList = 0;
    }

    public void setBgColor(int color, boolean useFlag) {
        // Logs the color in hex before forwarding it.
        Log.i("", "210729q-PlayList-setBgColor\n-getJniPlayList().getBgColor()->"
                + Integer.toHexString(color) + "\n");
        nativeSetBgColor(mNativePlayList, color, useFlag);
    }

    /**
     * Always sets the flag to true and passes 1 to native; nothing here passes 0.
     */
    public void setIsWaterMark() {
        isWaterMark = true;
        nativeSetWaterMark(mNativePlayList, isWaterMark ? 1 : 0);
    }

    public void setZOrder(int zOrder) {
        nativeSetZOrder(mNativePlayList, zOrder);
    }

    /**
     * id must be positive, and pos is passed as the native split time. The new piece is wrapped as
     * VideoClipGlue and cached like a copied clip.
     */
    public Clip splitClip(int id, int pos) {
        if (id > 0) {
            long clip = nativeSplitClip(mNativePlayList, id, pos);
            if (clip != 0) {
                Clip clipObj = new VideoClipGlue(clip);
                if (!clipObj.getId().isEmpty()) {
                    try {
                        lock_clip.lock();
                        clips.put(Long.valueOf(clipObj.getId()), clipObj);
                    } finally {
                        lock_clip.unlock();
                    }
                }
                return clipObj;
            }
        }
        return null;
    }

    public void update() {
        nativeUpdate(mNativePlayList);
    }

    public void updateBlend(int blendMode, String blendBg, boolean useCommon) {
        nativeUpdateBlend(mNativePlayList, blendMode, blendBg, useCommon);
    }

    public void updateTransition(int pos, Clip clip) {
        nativeUpdateTransition(mNativePlayList, clip.getNativeClip(), false);
    }

    public void zorderOffset(int layer) {
        nativeZOrderOffset(mNativePlayList, layer);
    }

    /**
     * Shared tail of the filter creators. Returns null for a 0 pointer and an uncached wrapper for
     * an empty id. Otherwise it stores the wrapper under its int-parsed id, replacing any earlier
     * entry with that key.
     */
    private Filter addFilterToCache(long nfilter) {
        Filter filter = null;
        if (nfilter != 0) {
            filter = new Filter(nfilter);
            if (!filter.getId().isEmpty()) {
                try {
                    lock_filter.lock();
                    long key = Integer.parseInt(filter.getId());
                    filters.put(key, filter);
                } finally {
                    lock_filter.unlock();
                }
            }
        }
        return filter;
    }

    /**
     * The methods from here down return fixed values or do nothing, without touching the native
     * handle.
     */
    public double getFPS() {
        return 25.0D;
    }

    public int getCurrentTime() {
        return 0;
    }

    public int getFilterCount() {
        return 0;
    }

    public boolean isValid() {
        return true;
    }

    public void onNotifyClipsChanged(int[] cmd) {
    }

    public void onNotifyTransitionChange(int[] cmd) {
    }

    public boolean isMuted() {
        return false;
    }

    public void refresh() {
    }

    public void setMute(boolean flag) {
    }

    public void setVolume(int volume) {
    }

    public int getPosition() {
        return 0;
    }

    public int getVolume() {
        return 0;
    }
}
