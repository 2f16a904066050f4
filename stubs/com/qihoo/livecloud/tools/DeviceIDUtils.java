package com.qihoo.livecloud.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the video-cloud SDK's device id helper: the device's ANDROID_ID (the IMEI is not
 * readable without privileges).
 */
public class DeviceIDUtils {
    public static String getIMEI2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
