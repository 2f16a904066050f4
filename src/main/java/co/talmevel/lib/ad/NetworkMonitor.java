/*
 * Keeps a process-wide cached view of connectivity: connected or not, Wi‑Fi or not, and a type
 * label of WiFi, a mobile type from AdExceptionLogger, or others. The single instance, created by
 * init or getInstance, registers a receiver for CONNECTIVITY_ACTION on the application context.
 * The getters query ConnectivityManager lazily and cache results in volatile flags. Each
 * connectivity broadcast rewrites all three values and marks them checked.
 */
package co.talmevel.lib.ad;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import co.talmevel.lib.ad.util.AdExceptionLogger;

public class NetworkMonitor {
    private static NetworkMonitor instance;
    /**
     * Defaults before any check: not Wi‑Fi, connected, type others.
     */
    private volatile boolean wifiConnected = false;
    private volatile boolean connected = true;
    private volatile String networkType = "others";
    /**
     * Once a flag is set its getter returns the cached value, except that isConnected re-queries
     * while the cached value is false.
     */
    private volatile boolean connectionChecked = false;
    private volatile boolean wifiChecked = false;
    private volatile boolean typeResolved = false;

    private NetworkMonitor(Context context) {
        final IntentFilter changeFilter = new IntentFilter();
        changeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The application context is used, so the passed context may be any context, such as an
        // Activity.
        context.getApplicationContext().registerReceiver(new ConnectivityReceiver(), changeFilter);
    }

    /**
     * Later calls, with any context, keep the first instance.
     */
    public static void init(Context context) {
        if (null != instance) return;
        synchronized (NetworkMonitor.class) {
            if (null == instance) {
                instance = new NetworkMonitor(context);
            }
        }
    }

    /**
     * The flag is set before the queries, so the type is resolved once. Example: no connection
     * gives others, Wi‑Fi gives WiFi, any other connected network gives the mobile label.
     */
    public String getNetworkType(Context context) {
        if (typeResolved) {
            return networkType;
        }
        typeResolved = true;
        if (!isConnected(context)) {
            networkType = "others";
        } else if (isWifi(context)) {
            networkType = "WiFi";
        } else {
            networkType = AdExceptionLogger.getMobileNetworkType(context);
        }
        return networkType;
    }

    @SuppressLint("MissingPermission")
    public boolean isConnected(Context context) {
        if (connectionChecked && connected) return true;
        try {
            final ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == manager) {
                connected = false;
            } else {
                connectionChecked = true;
                final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                connected = null != activeNetwork && activeNetwork.isConnected();
            }
        } catch (Throwable t) {
            connected = true;
        }
        return connected;
    }

    @SuppressLint("MissingPermission")
    public boolean isWifi(Context context) {
        if (wifiChecked) return wifiConnected;
        try {
            final ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == manager) {
                wifiConnected = false;
            } else {
                wifiChecked = true;
                final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                wifiConnected = null != activeNetwork && activeNetwork.isConnected()
                        && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Throwable t) {
            wifiConnected = false;
        }
        return wifiConnected;
    }

    @SuppressLint("MissingPermission")
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // After a broadcast, getNetworkType and isWifi report these values until the next one;
            // isConnected still re-queries a false result.
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectionChecked = true;
                wifiChecked = true;
                typeResolved = true;

                final ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (null != manager) {
                    try {
                        final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                        if (null != activeNetwork && activeNetwork.isConnected()) {
                            connected = true;
                            // Only Wi‑Fi and mobile get their own labels; any other connected type
                            // reads others but stays connected.
                            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                                wifiConnected = true;
                                networkType = "WiFi";
                            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                                wifiConnected = false;
                                networkType = AdExceptionLogger.getMobileNetworkType(context);
                            } else {
                                wifiConnected = false;
                                networkType = "others";
                            }
                        } else {
                            networkType = "others";
                            wifiConnected = false;
                            connected = false;
                        }
                    } catch (SecurityException e) {
                        networkType = "others";
                        wifiConnected = false;
                        connected = true;
                    }

                } else {
                    // No ConnectivityManager: reported as disconnected.
                    networkType = "others";
                    wifiConnected = false;
                    connected = false;
                }
            }
        }
    }

    /**
     * Creates the singleton on first use with this context; later contexts are ignored.
     */
    public static NetworkMonitor getInstance(Context context) {
        init(context);
        return instance;
    }
}
