/*
 * Process-wide cache of decoded video frames. For each file path, a TreeMap orders capture times
 * to ClipTimeData keys, and the bitmaps live in an LRU cache under those same key objects. store
 * fills both maps, and lookup and isMissing resolve a path and time to an exact or nearest cached
 * frame. The LRU can evict a bitmap while its key stays indexed, so a match can come back with a
 * null bitmap. clearPath drops only the index; its bitmaps stay in the LRU until evicted.
 */
package com.media.editor.view.frameslide;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.HashMap;
import java.util.TreeMap;

public class FrameBitmapCache {
    private static volatile FrameBitmapCache instance;
    LruCache<ClipTimeData, Bitmap> bitmapCache;
    long maxMemory = Runtime.getRuntime().maxMemory();
    /**
     * One eighth of the heap limit in bytes, matching BitmapCache's byte-based sizeOf; a 256 MB
     * limit gives a 32 MB budget.
     */
    int cacheSize = (int) (this.maxMemory / 8);
    private HashMap<String, PathEntry> pathEntries = new HashMap();

    private FrameBitmapCache() {
        this.bitmapCache = new BitmapCache(this, this.cacheSize);
    }

    /**
     * Double-checked locking on a volatile field: only the first caller to pass the locked check
     * builds the instance.
     */
    public static FrameBitmapCache getInstance() {
        if (instance == null) {
            synchronized (FrameBitmapCache.class) {
                if (instance == null) {
                    instance = new FrameBitmapCache();
                }
            }
        }

        return instance;
    }

    public LruCache<ClipTimeData, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    /**
     * Unknown paths give status 0 with no bitmap. An exact time key gives status 1, and anything
     * else goes to findNearest.
     */
    public LookupResult lookup(String filePath, long lTimeDiff, long tolerance) {
        LookupResult rc = new LookupResult();

        if (pathEntries.containsKey(filePath)) {
            TreeMap<Long, ClipTimeData> frames = pathEntries.get(filePath).frames;

            if (frames != null) {
                if (frames.containsKey(lTimeDiff)) {
                    // The bitmap may still be null here if the LRU has evicted it.
                    rc.status = 1;
                    rc.bitmap = bitmapCache.get(frames.get(lTimeDiff));
                } else {
                    findNearest(rc, frames, lTimeDiff, tolerance);
                }
            }
        }

        return rc;
    }

    /**
     * Reports false on an exact key or any status-1 match. It reports true for an unknown path,
     * and also when the nearest frame lies outside tolerance (status 2).
     */
    public boolean isMissing(String filePath, long lTimeDiff, long tolerance) {
        if (pathEntries.containsKey(filePath)) {
            TreeMap<Long, ClipTimeData> frames = pathEntries.get(filePath).frames;

            if (frames != null) {
                if (frames.containsKey(lTimeDiff)) {
                    return false;
                } else {
                    LookupResult rc = lookup(filePath, lTimeDiff, tolerance);

                    if (rc.status == 1)
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Creates the path entry on first use. Storing the same path and time again replaces the
     * TreeMap entry with a new key object.
     */
    public void store(String strFilePath, long lTimeDiff, Bitmap frame) {
        if (!pathEntries.containsKey(strFilePath)) {
            PathEntry entry = new PathEntry();
            pathEntries.put(strFilePath, entry);
        }

        TreeMap<Long, ClipTimeData> frames = pathEntries.get(strFilePath).frames;

        // A fresh PathEntry has null frames, so the first store for a path creates the map.
        if (frames == null) {
            frames = new TreeMap();
        }

        ClipTimeData pair = new ClipTimeData();

        pair.lTimeDiff = lTimeDiff;
        pair.strFilePath = strFilePath;
        frames.put(lTimeDiff, pair);
        // The write-back only matters when the map was just created above.
        pathEntries.get(strFilePath).frames = frames;
        bitmapCache.put(pair, frame);
    }

    /**
     * Keys ascend, so distances to key fall and then rise. The walk keeps the closest key and
     * stops at the first one farther away. Ties go to the later key: for keys 1000 and 1400 and a
     * query of 1200, 1400 wins. For keys 0, 1000 and 2000, a query of 1200 and a tolerance of 300,
     * key 1000 is 200 away, so the result is status 1 with that frame. With a tolerance of 100 it
     * is the same frame with status 2.
     */
    private boolean findNearest(LookupResult rc, TreeMap<Long, ClipTimeData> frames, long key, long tolerance) {
        rc.status = 0;

        long timeDiff = 100000;
        ClipTimeData lastPair = null;

        for (Long currentKey : frames.keySet()) {
            long currentTimeDiff = Math.abs(key - currentKey);

            if (currentTimeDiff > timeDiff && lastPair != null) {
                rc.bitmap = bitmapCache.get(lastPair);

                if (rc.status == 0)
                    rc.status = 2;

                break;
            }

            timeDiff = currentTimeDiff;

            lastPair = frames.get(currentKey);

            if (timeDiff < tolerance)
                rc.status = 1;
        }

        // This also covers a walk that reached the last key without breaking. A status still 0
        // means a nearest frame was found outside tolerance, which becomes 2.
        if (lastPair != null && (rc.status == 0 || rc.status == 1)) {
            rc.bitmap = bitmapCache.get(lastPair);

            if (rc.status == 0)
                rc.status = 2;
        }

        return true;
    }

    /**
     * Null or empty paths are ignored. Removing the entry leaves its bitmaps in the LRU.
     */
    public void clearPath(String path) {
        if (path == null) {
            return;
        }
        if (path.isEmpty()) {
            return;
        }
        if (pathEntries == null) {
            return;
        }
        if (pathEntries.containsKey(path)) {
            pathEntries.remove(path);
        }
    }

    private class PathEntry {
        TreeMap<Long, ClipTimeData> frames;
    }

    /**
     * status 0 means nothing found for the path, 1 an exact or within-tolerance match, and 2 only
     * a nearest frame outside tolerance.
     */
    public class LookupResult {
        public int status = 0;

        public Bitmap bitmap;

        public LookupResult() {
        }
    }
}
