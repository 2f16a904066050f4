/*
 * Answers connectivity questions from the ConnectivityManager's active network, finds an IPv4
 * address of the device by walking its network interfaces, and logs connectivity broadcasts
 * through one shared receiver. The static receiver is guarded by the synchronized register and
 * unregister. Register does nothing while a receiver is held. Unregister clears the receiver even
 * when the platform rejects the call. A null context counts as no network.
 */
package com.media.editor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.utils.Logger2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state: connected, on Wi-Fi, the device's address; {@link #register} follows changes
 * while the main screen lives.
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * The one registered receiver, or null; only register and unregister change it, both under the
     * class lock.
     */
    private static BroadcastReceiver receiver;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as not available.
        return info != null && info.isConnected();
    }

    /**
     * Same result as isNetworkAvailable.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Same result as isNetworkAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected network of any other type gives false, so "mobile" elsewhere means connected
        // but not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Null for a null context or a missing service; callers read null as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The device's first IPv4 address that is not a loopback, or "". */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are checked in the order the platform lists them; the first
            // non-loopback IPv4 address wins and IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            Logger2.e(TAG, "getIpAddress", e);
        }
        return "";
    }

    /** Logs each change of connectivity until {@link #unregister}. */
    public static synchronized void register(Context context) {
        // A second register before unregister keeps the first receiver, and the context passed the
        // second time is not used.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Logger2.i(TAG, "network " + (isNetworkAvailable(c) ? (isWifi(c) ? "wifi" : "mobile") : "none"));
            }
        };
        // The receiver is bound to this context, so unregister must be given the same one.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger2.e(TAG, "unregister", e);
            }
            // Cleared in every case so that a later register can make a new receiver.
            receiver = null;
        }
    }
}
