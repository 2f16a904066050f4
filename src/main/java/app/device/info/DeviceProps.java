package app.device.info;

import android.os.Build;

/**
 * The device's build properties that the start logs with each session.
 */
public class DeviceProps {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
