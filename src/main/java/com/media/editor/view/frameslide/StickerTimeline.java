/*
 * Groups stickers that share one base time, keeping them in an ordered list plus maps from key to
 * sticker and back. add ignores a sticker already present, so each appears once. The list order is
 * what getFirstSticker, getSecondSticker, moveToFront and rotateFirstToEnd work on.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;

import com.media.editor.video.data.StickerObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StickerTimeline {

    private long baseTime = 0;
    private ArrayList<StickerObject> stickerList = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    Map<Integer, StickerObject> indexToSticker = new HashMap<>();
    private Map<StickerObject, Integer> stickerToIndex = new HashMap<>();

    StickerTimeline(long baseTime) {
        this.baseTime = baseTime;
    }

    /**
     * True when testTime is within 500 ms of the base time or of any member's start; e.g. base
     * 1000 and a start of 4000 match 1400 and 3600 but not 2000.
     */
    public boolean isNearSticker(long testTime) {
        long diff = Math.abs(testTime - baseTime);
        if (diff < 500) { // below threshold
            return true;
        }
        for (int i = 0; i < stickerList.size(); i++) {
            StickerObject obj = stickerList.get(i);
            if (Math.abs(obj.getStartTime() - testTime) < 500) {
                return true;
            }
        }
        return false;
    }

    // Moves the first sticker to the end and returns the index of the new first one
    public Integer rotateFirstToEnd() {
        // Throws IndexOutOfBoundsException on an empty list; with one sticker it returns that
        // sticker's own key.
        stickerList.add(stickerList.size(), stickerList.get(0));
        stickerList.remove(0);
        return stickerToIndex.get(stickerList.get(0));
    }

    public void clear() {
        stickerList.clear();
        indexToSticker.clear();
        stickerToIndex.clear();
    }

    int size() {
        return stickerList.size();
    }

    public StickerObject getSecondSticker() {
        if (stickerList != null && stickerList.size() > 1) {
            return stickerList.get(1);
        }
        return null;
    }

    public StickerObject getFirstSticker() {
        if (stickerList != null && stickerList.size() > 0) {
            return stickerList.get(0);
        }
        return null;
    }

    public void add(Integer key, StickerObject value) {
        // Membership is checked by sticker through equals and hashCode, so the same sticker under
        // a second key is ignored.
        if (stickerToIndex.containsKey(value)) {
            return;
        }
        indexToSticker.put(key, value);
        stickerList.add(value);
        stickerToIndex.put(value, key);
    }

    public void moveToFront(Integer key, StickerObject value) {
        // Stickers not yet added are ignored.
        if (stickerToIndex.containsKey(value)) {
            stickerToIndex.remove(value);
            stickerList.remove(value);
            stickerList.add(0, value);
            stickerToIndex.put(value, key);
        }
    }

    long getBaseTime() {
        return baseTime;
    }
}
