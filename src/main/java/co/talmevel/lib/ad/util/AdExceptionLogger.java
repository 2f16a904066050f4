package co.talmevel.lib.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Locale;

import co.talmevel.lib.ad.NetworkMonitor;

/**
 * Device and network facts that ad events carry, and the logging of exceptions in ad code.
 */
public class AdExceptionLogger {
    private static final String TAG = "ad-Exception";

    public static void logException(Throwable e) {
        AdLogger.errorWithException(TAG, e, "ad exception: %s", String.valueOf(e));
    }

    /**
     * The network country while a VPN carries the traffic, else "". Ads compare it with the one
     * saved when they loaded.
     */
    public static String getVpnCountry(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getNetworkCountryIso().toLowerCase(Locale.US);
            }
        } catch (Exception e) {
            logException(e);
        }
        return "";
    }

    /**
     * The ad builders' callers' names for getVpnCountry.
     */
    public static String getOrder(Context context) {
        return getVpnCountry(context);
    }

    public static String getSource(Context context) {
        return getVpnCountry(context);
    }

    public static String getAdOption(Context context) {
        return getVpnCountry(context);
    }

    public static String getTag(Context context) {
        return getVpnCountry(context);
    }

    /**
     * "2G", "3G", "4G", "5G" or "others" for the mobile data network.
     */
    public static String getMobileNetworkType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getDataNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "others";
            }
        } catch (Exception e) {
            return "others";
        }
    }

    /**
     * The ad ids that a stage skips on this device. The app keeps no such list, so none are
     * skipped, and an empty list leaves the builder's filter as it was.
     */
    public static String[] getPriorityIds(Context context) {
        return new String[0];
    }

    public static String getNetworkStatus(Context context) {
        return NetworkMonitor.getInstance(context).getNetworkType(context);
    }

    /**
     * MD5 of the text as lower-case hex.
     */
    public static String hashId(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
