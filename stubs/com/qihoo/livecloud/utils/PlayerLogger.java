package com.qihoo.livecloud.utils;

import android.util.Log;

/**
 * Stand-in for the video-cloud SDK's player log.
 */
public class PlayerLogger {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
