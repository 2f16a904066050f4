/*
 * Wraps a mutable list of bitmap cache entries, which starts empty.
 */
package com.media.editor.material.lut;

import java.util.ArrayList;
import java.util.List;

public class BitmapCacheList {
    public List<BitmapCacheEntry> entries = new ArrayList<>();
}
