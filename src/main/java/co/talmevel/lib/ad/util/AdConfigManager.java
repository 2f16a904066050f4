/*
 * Reads ad timing and limit values from the "config" object of the ads rules JSON. Hours or
 * seconds are converted to milliseconds, and fixed defaults are used when a node or key is absent.
 * Every public getter goes through getConfigRoot, which looks up the JSON again on each call:
 * first the live AdsConfig, then the copy AdConfigStore saved, then the bundled asset. getMaxCount
 * and getIntervalTime read the nested "ad_parameters" object, and a -1 from either means no limit
 * to AdShowHelper. isInsertDisabled and isNewUser compare the stored first launch time with the
 * matching window.
 */
package co.talmevel.lib.ad.util;

import android.content.Context;

import org.json.JSONObject;

import app.settings.AdsConfig;
import co.talmevel.lib.ad.AdRegistry;

public class AdConfigManager {

    /**
     * Asset name for the last fallback in getConfigRoot; the same name also appears in that
     * method's info log.
     */
    private static final String RULES_FILE_NAME = "ads_rules_config.json";

    private static final String CONFIG_KEY = "config";
    private static final String NEW_USER_KEY = "new_user";
    private static final String RETURN_TIMES_KEY = "return_times";
    private static final String START_WAIT_KEY = "start_wait";
    private static final String REWARD_WAIT_KEY = "reward_wait";
    private static final String FRESH_USER_SET_KEY = "fresh_user_set";
    private static final String VIP_COMPOSE_KEY = "vip_compose";
    private static final String AD_PARAMETERS_KEY = "ad_parameters";
    private static final String MAX_COUNT_KEY = "max_count";
    private static final String INTERVAL_TIME_KEY = "interval_time";

    // region Max count

    public static int getMaxCount(Context context, String placement) {
        JSONObject adParams = getAdParameters(context);
        if (adParams == null) return -1;
        JSONObject maxCounts = adParams.optJSONObject(MAX_COUNT_KEY);
        if (maxCounts == null) return -1;
        // A placement missing from "max_count" gives -1, which AdShowHelper.canShow treats as
        // uncapped. A value of 0 blocks the placement completely, because every day count is at
        // least 0.
        return maxCounts.optInt(placement, -1);
    }

    // endregion

    // region Timing params

    public static int getVipComposeLimit(Context context) {
        JSONObject config = getConfigRoot(context);
        if (config == null) return 10;
        JSONObject vipCompose = config.optJSONObject(VIP_COMPOSE_KEY);
        if (vipCompose == null) return 10;
        // Unlike the time getters, this value gets no unit conversion. It defaults to 10 when the
        // node or the key is absent.
        return vipCompose.optInt("limit", 10);
    }

    public static long getFreshUserInterval(Context context) {
        JSONObject config = getConfigRoot(context);
        // The has() test returns -1 when the node is missing, so the 72-hour default below applies
        // only when the node exists without a "limit" key.
        if (config == null || !config.has(FRESH_USER_SET_KEY)) return -1;
        JSONObject freshUserNode = config.optJSONObject(FRESH_USER_SET_KEY);
        if (freshUserNode == null) return -1;
        long hours = freshUserNode.optLong("limit", 72);
        // Hours become milliseconds, so the default 72 gives 72 * 3,600,000 = 259,200,000. Zero or
        // negative hours give -1, which turns the window off.
        return hours > 0 ? hours * 60 * 60 * 1000 : -1;
    }

    public static long getNewUserInterval(Context context) {
        JSONObject config = getConfigRoot(context);
        if (config == null || !config.has(NEW_USER_KEY)) return -1;
        JSONObject newUser = config.optJSONObject(NEW_USER_KEY);
        if (newUser == null) return -1;
        // Either "enable": false or a non-positive limit gives -1. A present node with neither key
        // yields 24 hours, which is 86,400,000 ms.
        boolean enable = newUser.optBoolean("enable", true);
        long hours = newUser.optLong("limit", 24);
        return (enable && hours > 0) ? hours * 60 * 60 * 1000 : -1;
    }

    public static int getReturnTimesWait(Context context) {
        JSONObject config = getConfigRoot(context);
        if (config == null) return 10000;
        JSONObject returnTimes = config.optJSONObject(RETURN_TIMES_KEY);
        if (returnTimes == null) return 10000;
        // The "limit" is in seconds, so 10 becomes 10,000 ms, the same value as the fallback used
        // when the node is missing.
        return returnTimes.optInt("limit", 10) * 1000;
    }

    public static int getRewardWait(Context context) {
        JSONObject config = getConfigRoot(context);
        if (config == null) return 5000;
        JSONObject rewardWait = config.optJSONObject(REWARD_WAIT_KEY);
        if (rewardWait == null) return 5000;
        // Seconds to milliseconds again: 5 becomes 5,000, matching the node-missing fallback.
        return rewardWait.optInt("limit", 5) * 1000;
    }

    public static int getStartWait(Context context) {
        JSONObject config = getConfigRoot(context);
        if (config == null) return 2000;
        JSONObject startWait = config.optJSONObject(START_WAIT_KEY);
        if (startWait == null) return 2000;
        return startWait.optInt("limit", 2) * 1000;
    }

    // endregion

    // region User state

    public static boolean isInsertDisabled(Context context) {
        // first_launch_time reads 0 when never stored. When the window is -1, the elapsed time
        // can't be at most -1 for any launch time up to now, so the result is false.
        long firstLaunchTime = AdConfigStore.getDayShowCountLong(context, "first_launch_time");
        // With a 72-hour window, a first launch 10 hours ago gives 36,000,000 <= 259,200,000, so
        // the result is true.
        return (System.currentTimeMillis() - firstLaunchTime) <= getFreshUserInterval(context);
    }

    public static boolean isNewUser(Context context) {
        long firstLaunchTime = AdConfigStore.getDayShowCountLong(context, "first_launch_time");
        // Same test against the new-user window: with the 24-hour default, a first launch 30 hours
        // ago gives 108,000,000 > 86,400,000, so the result is false.
        return (System.currentTimeMillis() - firstLaunchTime) <= getNewUserInterval(context);
    }

    // endregion

    // region Internal helpers

    private static JSONObject getAdParameters(Context context) {
        JSONObject config = getConfigRoot(context);
        // Returns null both when the key is absent and when its value is not a JSON object.
        if (config == null || !config.has(AD_PARAMETERS_KEY)) return null;
        return config.optJSONObject(AD_PARAMETERS_KEY);
    }

    /**
     * Returns the "config" sub-object from the ads rules config.
     * Tries the current config first, then the stored one, then the bundled assets file.
     */
    private static JSONObject getConfigRoot(Context context) {
        // Nothing is cached here, so a config changed in AdsConfig or in the store takes effect on
        // the next getter call.
        JSONObject adsConfig = AdsConfig.getInstance().getAdsRulesConfig(false);
        if (adsConfig == null) adsConfig = AdConfigStore.getRulesConfig(context);
        if (adsConfig == null) adsConfig = AdRegistry.loadJsonAsset(context, RULES_FILE_NAME);
        // A source that is found but lacks the "config" key does not fall through to the next
        // source; null is returned and callers use their defaults.
        if (adsConfig != null && adsConfig.has(CONFIG_KEY)) {
            // Logs the whole rules JSON at info level on every call. AdLogger drops this unless
            // its minimum level has been lowered.
            AdLogger.info("Ad-ConfigManager", "config name=%s, config=%s", RULES_FILE_NAME, adsConfig);
            return adsConfig.optJSONObject(CONFIG_KEY);
        }
        return null;
    }

    public static long getIntervalTime(Context context) {
        JSONObject adParams = getAdParameters(context);
        if (adParams != null && adParams.has(INTERVAL_TIME_KEY)) {
            // Seconds become milliseconds in long arithmetic, so 30 becomes 30,000. A non-numeric
            // value reads as 0, and 0 or less makes AdShowHelper skip the interval check.
            return adParams.optInt(INTERVAL_TIME_KEY) * 1000L;
        }
        AdLogger.verbose(AdShowHelper.TAG, "default interval: -1");
        return -1;
    }

    // endregion
}
