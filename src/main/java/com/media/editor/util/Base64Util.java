/*
 * Both methods pass the data and flags straight to android.util.Base64.
 */
package com.media.editor.util;

import android.util.Base64;

/**
 * Base64 with Android's flags.
 */
public class Base64Util {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(byte[] data, int flags) {
        // Malformed input makes Base64.decode throw IllegalArgumentException instead of returning
        // null.
        return Base64.decode(data, flags);
    }
}
