package com.media.editor.util;

/**
 * The app's hash for names and request signatures: MD5 of the UTF-8 text as 32 lowercase hex
 * digits ("" for empty text).
 */
public class HashUtil {

    public static String hash(String text) {
        return Md5Util.md5HexIfNotEmpty(text);
    }

    public static String getHash(String text) {
        return hash(text);
    }

    public static String computeHash(String text) {
        return hash(text);
    }

    public static String md5(String text) {
        return hash(text);
    }
}
