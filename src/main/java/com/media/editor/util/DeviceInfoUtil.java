/*
 * Static helpers that read device facts from Android system services, Build constants and the
 * default Locale; getDeviceSummary joins the brand, model and release values read by the other
 * helpers.
 */
package com.media.editor.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfoUtil {
    public static final String SAMSUNG_MODEL = "samsungSM-G9550";

    /**
     * 获取手机IMEI码[唯一标示码]
     */
    public static String getDeviceId(Context context) {
        // Stays null when the telephony service is missing or the call throws, for example a
        // SecurityException when the app lacks the phone-state permission, so callers must handle
        // a null id.
        String deviceId = null;
        try {
            TelephonyManager telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonemanage != null) {
                deviceId = telephonemanage.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取系统信息中的手机品牌，厂商
     *
     * @return
     */
    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * 获取设备的总体概况
     */
    public static String getDeviceSummary() {
        // Joins the three values with underscores, so brand "x", model "y" and release "11" give
        // "x_y_11".
        return getBrand() + "_" + getModel() + "_" + getReleaseVersion();
    }


    /**
     * 获取系统默认语言
     *
     * @return
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * 获取系统支持的所有语言区域
     *
     * @return
     */
    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }


    /**
     * 获取系统信息中的手机型号
     *
     * @return
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前手机的android系统版本号
     *
     * @return
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取蓝牙设备名称
     */
    public static String getBluetoothName() {
        // getDefaultAdapter gives null on hardware without Bluetooth, and callers then receive an
        // empty string rather than null.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            // 这个该手机设备没有蓝牙功能
            return "";
        }
        return adapter.getName();
    }

}
