/*
 * Converts between JSON text and objects with fastjson. Empty input gives null, and a failed parse
 * is logged and also gives null, so callers must check for null.
 */
package com.media.editor.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.badlogic.utils.Logger2;

import java.util.List;

/**
 * JSON with fastjson; a parse that fails gives null.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static <T> T fromJson(String json, Class<T> type) {
        // Null or "" returns null without calling the parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Logger2.e(TAG, "fromJson " + type.getSimpleName(), e);
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            Logger2.e(TAG, "parseList " + type.getSimpleName(), e);
            return null;
        }
    }

    /**
     * Another name for parseList; it behaves the same.
     */
    public static <T> List<T> parseArray(String json, Class<T> type) {
        return parseList(json, type);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
