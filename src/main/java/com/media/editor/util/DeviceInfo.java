/*
 * Collects identifiers and facts about the device and the installed app: the Android id, an id
 * kept in preferences when that is missing, a hashed signature built from it, the Wi-Fi hardware
 * address, CPU hardware, model name, screen width and version. getUniqueId caches its answer in a
 * static field, and getDeviceSignature builds on that cached id. Several methods catch their
 * failures and return "" or a fallback value instead of throwing.
 */
package com.media.editor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.badlogic.utils.Tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.UUID;

import co.talmevel.lib.ad.util.ChannelConfig;

/**
 * Facts about the device and the installed app that requests and logs carry.
 */
public class DeviceInfo {
    /**
     * Preferences file that holds the fallback id under the key "unique_id".
     */
    private static final String PREFS = "device_info";
    /**
     * Filled by the first getUniqueId call and then reused for the rest of the process;
     * synchronized on the class.
     */
    private static String uniqueId;

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null; mapping it to "" lets getUniqueId test both cases with one
        // isEmpty check.
        return id == null ? "" : id;
    }

    /** The Android id, or an id made once and kept in the app's preferences when there is none. */
    public static synchronized String getUniqueId(Context context) {
        // Only the first call reads anything; later calls return the cached value without asking
        // Settings again.
        if (uniqueId == null) {
            uniqueId = getAndroidId(context);
            if (TextUtils.isEmpty(uniqueId)) {
                android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                uniqueId = prefs.getString("unique_id", null);
                if (uniqueId == null) {
                    // A new random id is saved with apply, which writes in the background, so
                    // later launches read it back from preferences.
                    uniqueId = UUID.randomUUID().toString();
                    prefs.edit().putString("unique_id", uniqueId).apply();
                }
            }
        }
        return uniqueId;
    }

    /** The device's signature: a hash of its unique id, maker and model. */
    public static String getDeviceSignature(Context context) {
        // The parts are joined with no separator, e.g. id "abc", maker "X", model "Y" hashes the
        // text "abcXY".
        return HashUtil.hash(getUniqueId(context) + Build.MANUFACTURER + Build.MODEL);
    }

    public static String getChannelId(Context context, boolean forceRefresh) {
        return ChannelConfig.getChannelId(context, forceRefresh);
    }

    /** The Wi-Fi hardware address, or "" when the system hides it. */
    public static String getMacAddressBySdk(Context context) {
        try {
            // If getNetworkInterfaces returns null, Collections.list throws, and the catch below
            // returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0 that has a non-empty address counts; all others
                // are skipped.
                if (mac == null || mac.length == 0 || !"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte is written as two uppercase hex digits and a colon, so bytes 0x02
                    // and 0xAB give "02:AB:".
                    sb.append(String.format("%02X:", b));
                }
                // Drops the trailing colon; the address is non-empty here, so the builder holds at
                // least three characters.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getNetworkAddress(Context context) {
        return NetworkUtil.getIpAddress();
    }

    /** The CPU's "Hardware" line from /proc/cpuinfo, else the board's hardware name. */
    public static String getCpuHardware(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Uses the first line that starts with "Hardware", e.g. "Hardware\t: board-x"
                // gives "board-x"; a colon at index 0 is not used.
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
            // no cpuinfo here
        }
        // Reached when the file is missing or unreadable, or when it has no usable Hardware line.
        return Build.HARDWARE;
    }

    /** The model name, URL-encoded for a query. */
    public static String getEncodedModel() {
        try {
            // Spaces and reserved characters are escaped, e.g. "AB 12" becomes "AB+12".
            return URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return Build.MODEL;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getVersionCode(Context context) {
        return Tools.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null in the package info, so it is turned into "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void vibrate(long millis) {
        Tools.vibrate(millis);
    }
}
