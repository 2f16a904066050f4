package co.talmevel.lib.ad;

import android.annotation.SuppressLint;
import android.content.Context;

import com.media.editor.core.StatsFacade;

import java.util.HashMap;

/**
 * Ad and app events with their parameters, handed to the app's stats front (StatsFacade), plus
 * the launch fields that screens share.
 */
public class AdStats {
    /**
     * When a return-to-app ad was asked for; -1 when none is pending.
     */
    public static long sessionStart = -1L;
    /**
     * Push or deep-link type of this launch ("" when none).
     */
    public static String channel;
    /**
     * Push or deep-link value of this launch.
     */
    public static String appVersion;
    /**
     * "20" when the launch came from a push.
     */
    public static String origin;
    /**
     * True until the first home screen of the process has had its splash-ad try.
     */
    public static boolean loggingOn = true;
    /**
     * Language code the home screen last applied.
     */
    public static String isInitialized;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Sends the event with its parameters (none when null); a push launch adds its origin.
     */
    public static void trackEvent(Context context, String event, HashMap<String, String> params) {
        HashMap<String, String> map = params == null ? new HashMap<>() : new HashMap<>(params);
        if (origin != null && !origin.isEmpty()) {
            map.put("origin", origin);
        }
        StatsFacade.logEventMap(context != null ? context : appContext, event, map);
    }
}
