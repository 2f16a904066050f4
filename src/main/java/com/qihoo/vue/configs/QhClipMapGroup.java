/*
 * Keeps sticker videos by index in insertion order. put replaces any entry at the same index and
 * then notifies property listeners.
 */
package com.qihoo.vue.configs;

import com.qihoo.vue.internal.data.PropertyData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stickers of the edit that play as clips, by sticker index.
 */
public class QhClipMapGroup extends PropertyData {
    private final Map<Integer, QhVideo> stickerQhVideoMap = new LinkedHashMap<>();

    public void put(int index, QhVideo video) {
        stickerQhVideoMap.put(index, video);
        notifyPropertyChanged();
    }

    /**
     * Returns the map itself, so changes made through it bypass notification.
     */
    public Map<Integer, QhVideo> getStickerQhVideoMap() {
        return stickerQhVideoMap;
    }

    public int size() {
        return stickerQhVideoMap.size();
    }

    /**
     * Unlike put, clear does not call notifyPropertyChanged.
     */
    public void clear() {
        stickerQhVideoMap.clear();
    }
}
