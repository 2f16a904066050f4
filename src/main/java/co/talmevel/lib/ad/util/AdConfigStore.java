/*
 * Wraps KeyValueStore calls for ad bookkeeping: typed getters and setters that cast whatever the
 * store returns, per-placement last-show times and daily counts kept under prefixed keys, and JSON
 * configs stored as text in named stores. The daily count is tied to the last-show time.
 * getDayShowCount writes a 0 back whenever that time is not today, and recordShowTime together
 * with setDayShowCount advance both. The JSON getters return null instead of throwing when stored
 * text does not parse, and the savers print and swallow any exception.
 */
package co.talmevel.lib.ad.util;

import android.content.Context;
import android.text.format.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.KeyValueStore;

/**
 * Facade class that provides convenient access to app ads preferences.
 * This class delegates to {@link KeyValueStore}.
 */
public class AdConfigStore {
    /**
     * Entry key for the rules JSON inside the "qme_cloud_config" store; AdConfigManager reads that
     * JSON through getRulesConfig.
     */
    public static final String ADS_RULES_CONFIG_KEY = "ads_rules_config";
    public static final String ADS_LOAD_SHOW_CONFIG_KEY = "ads_load_show_config";
    public static final String ADS_ID_CONFIG_KEY = "ads_id_config";
    /**
     * The prefixes keep a placement's time and count apart: placement "x" uses "millis_show_x" and
     * "day_show_count_x".
     */
    private static final String MILLIS_SHOW_PREFIX = "millis_show_";
    private static final String DAY_SHOW_COUNT_PREFIX = "day_show_count_";
    /**
     * A plain key for one total written by setShowTimes. It has no prefix and no daily reset.
     */
    private static final String SHOW_TIMES_KEY = "show_times";

    private AdConfigStore() {
        // Utility class - prevent instantiation
    }


    /**
     * Every typed getter here casts the Object this returns, so an entry stored with a different
     * boxed type than the getter expects throws ClassCastException.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        return KeyValueStore.getInstance().getValue(context, key, defaultValue);
    }

    public static void putValue(Context context, String key, Object value) {
        KeyValueStore.getInstance().putValue(context, key, value);
    }



    // region Day show count

    /** Returns the long value stored under [key], or 0 if none is stored. */
    public static long getDayShowCountLong(Context context, String key) {
        // Reads the key exactly as given, with no prefix and no daily reset; AdConfigManager uses
        // it for "first_launch_time".
        return getLong(context, key, 0L);
    }

    /**
     * Returns the number of times the ad for [key] has been shown today.
     * Automatically resets to 0 at the start of a new day.
     */
    public static int getDayShowCount(Context context, String key) {
        // isToday on the default 0, the epoch, is false, so a placement that has never been shown
        // also gets its count rewritten as 0. This getter therefore writes as well as reads.
        if (!DateUtils.isToday(getMillisShowTime(context, key))) {
            // New day - clear the previous count
            putValue(context, DAY_SHOW_COUNT_PREFIX + key, 0);
            return 0;
        }
        // A count left from an earlier day is cleared only if this runs before recordShowTime
        // stamps today, which is the order canShow followed by recordShow uses.
        return (int) getValue(context, DAY_SHOW_COUNT_PREFIX + key, 0);
    }

    /** Internal: returns the time the ad for [key] was last shown. */
    private static long getMillisShowTime(Context context, String key) {
        return (long) getValue(context, MILLIS_SHOW_PREFIX + key, 0L);
    }

    // endregion

    // region Flush

    public static void flushPrefs(Context context) {
        KeyValueStore.getInstance().migrateLegacyStores(context);
    }

    // endregion

    // region Rules config

    public static void saveRulesConfig(Context context, JSONObject adsConfig) {
        try {
            // The JSON is stored as its text form. A null adsConfig throws inside the try and is
            // only printed, so nothing is written.
            putNestedValue(context, "qme_cloud_config", ADS_RULES_CONFIG_KEY, adsConfig.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getRulesConfig(Context context) {
        // The cast requires a String or null in the store. Text that fails to parse is printed,
        // and the method returns null.
        String config = (String) getNestedValue(context, "qme_cloud_config", ADS_RULES_CONFIG_KEY, "");
        if (config != null) {
            try {
                return new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveIdConfig(Context context, JSONObject adsIdConfig) {
        try {
            if (adsIdConfig == null) {
                // A null config is saved as an empty string rather than skipped, so it overwrites
                // any earlier id config.
                putNestedValue(context, "qme_cloud_config", ADS_ID_CONFIG_KEY, "");
            } else {
                putNestedValue(context, "qme_cloud_config", ADS_ID_CONFIG_KEY, adsIdConfig.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getIdConfig(Context context) {
        String config = (String) getNestedValue(context, "qme_cloud_config", ADS_ID_CONFIG_KEY, "");
        if (config != null) {
            try {
                return new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveLoadShowConfig(Context context, JSONObject adsLoadshowConfig) {
        try {
            if (adsLoadshowConfig == null) {
                // As with the id config, null overwrites the stored entry with an empty string.
                putNestedValue(context, "qme_cloud_config", ADS_LOAD_SHOW_CONFIG_KEY, "");
            } else {
                putNestedValue(context, "qme_cloud_config", ADS_LOAD_SHOW_CONFIG_KEY, adsLoadshowConfig.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getLoadShowConfig(Context context) {
        String config = (String) getNestedValue(context, "qme_cloud_config", ADS_LOAD_SHOW_CONFIG_KEY, "");
        if (config != null) {
            try {
                return new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // endregion

    // region Generic primitive getters/setters

    public static void recordShowTime(Context context, String key) {
        // Stamps the current time for the placement, so the next getDayShowCount on the same day
        // keeps the stored count instead of resetting it.
        putValue(context, MILLIS_SHOW_PREFIX + key, System.currentTimeMillis());
    }

    public static void setDayShowCount(Context context, String key, int count) {
        // Overwrites the count without touching the last-show time. A count set without
        // recordShowTime on the same day is reset by the next getDayShowCount.
        putValue(context, DAY_SHOW_COUNT_PREFIX + key, count);
    }

    public static boolean getBooleanFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return (boolean) getValue(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        KeyValueStore.getInstance().putValue(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        putValue(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return (long) getValue(context, key, defaultValue);
    }

    public static void removeValue(Context context, String key) {
        // The single key is passed to clearStore, unlike the overload below, which removes one key
        // inside a named store.
        KeyValueStore.getInstance().clearStore(context, key);
    }

    public static void removeValue(Context context, String storeName, String key) {
        KeyValueStore.getInstance().removeValue(context, storeName, key);
    }

    public static Object getNestedValue(Context context, String storeName, String key, Object defaultValue) {
        // Unlike getValue, this passes a store name to KeyValueStore, so the config methods can
        // keep their entries grouped under one store.
        return KeyValueStore.getInstance().getValueFrom(context, storeName, key, defaultValue);
    }

    public static void putNestedValue(Context context, String storeName, String key, Object value) {
        KeyValueStore.getInstance().putValueTo(context, storeName, key, value);
    }

    public static void setShowTimes(Context context, int allShowTimes) {
        putValue(context, SHOW_TIMES_KEY, allShowTimes);
    }

    public static int getShowTimes(Context context) {
        // The cast needs an Integer; the result is 0 when nothing is stored.
        return (int) getValue(context, SHOW_TIMES_KEY, 0);
    }

    public static void saveRewardedConfig(Context context, String ads) {
        try {
            if (ads == null) {
                // Uses its own "rewarded_config" store with a key of the same name; null is saved
                // as an empty string.
                putNestedValue(context, "rewarded_config", "rewarded_config", "");
            } else {
                putNestedValue(context, "rewarded_config", "rewarded_config", ads.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getRewardedConfig(Context context) {
        // Parsed like the other config getters, and returns null when the text does not parse.
        String config = (String) getNestedValue(context, "rewarded_config", "rewarded_config", "");
        if (config != null) {
            try {
                return new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // endregion
}
