package com.media.editor.util;

import android.content.Context;

/**
 * The kind of network in use, for reports: "wifi", "mobile" or "none".
 */
public class NetTypeUtil {

    public static String getNetType(Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return "none";
        }
        return NetworkUtil.isWifi(context) ? "wifi" : "mobile";
    }
}
