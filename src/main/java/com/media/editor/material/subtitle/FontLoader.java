/*
 * Loads a Typeface from a file path and keeps it in a static map keyed by path, so later calls
 * return the same object. The method is synchronized because every caller shares that map.
 */
package com.media.editor.material.subtitle;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.HashMap;

/**
 * 从文件加载字体，加载过的字体按路径缓存
 */
public class FontLoader {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * 路径为空、文件不存在或无法解析时返回 null
     */
    public static synchronized Typeface loadTypeface(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Typeface typeface = cache.get(path);
        if (typeface != null) {
            return typeface;
        }
        // Checked after the cache, so a cached font is returned even if its file is later removed.
        // Failures are never cached, so they are tried again on the next call.
        if (!new File(path).exists()) {
            return null;
        }
        try {
            typeface = Typeface.createFromFile(path);
        } catch (Exception e) {
            Logger2.e("FontLoader", "loadTypeface fail " + path, e);
            return null;
        }
        cache.put(path, typeface);
        return typeface;
    }
}
