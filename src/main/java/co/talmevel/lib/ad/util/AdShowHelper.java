package co.talmevel.lib.ad.util;

import android.app.Activity;
import android.content.Context;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;

/**
 * Decides whether a full-screen ad is allowed to show based on
 * per-day max-show limits and a global minimum interval between ads.
 */
public class AdShowHelper {

    public static final String TAG = "ad-AdShowHelper";

    /**
     * Held only in memory and shared by every placement, so the interval is global. It is 0 after
     * a process restart, which lets the first check pass.
     */
    private static long lastShowTime = 0L;

    // region Public API

    /**
     * Returns true if [placement] is allowed to show right now.
     *
     * Checks:
     *  1. Per-placement daily max-show count (from the config).
     *  2. Minimum interval since the last ad show.
     */
    public static boolean canShow(Context context, String placement) {
        int showCount = AdConfigStore.getDayShowCount(context, placement);

        AdLogger.info(TAG, ">>>%s judgement go... %s", placement, showCount);

        int maxCount = AdConfigManager.getMaxCount(context, placement);
        // A negative maxCount (-1 when the config is missing) means no daily cap. A cap of 0
        // blocks the placement entirely.
        if (maxCount >= 0 && showCount >= maxCount) {
            AdLogger.info(TAG, "\tday max count limited, [%s] already show: [%s] times",
                    placement, showCount);
            return false;
        }

        if (!isIntervalPassed(context, placement)) {
            AdLogger.info(TAG, "\twithin ad interval limited");
            return false;
        }

        return true;
    }

    /**
     * Records that an ad was shown for [placement].
     */
    public static void recordShow(Context context, String placement) {
        // The show time is written before the count is read, so this read does not reset the
        // count. A count from an earlier day is cleared only if getDayShowCount already ran today
        // for this placement, as canShow does.
        long now = System.currentTimeMillis();
        lastShowTime = now;
        AdConfigStore.recordShowTime(context, placement);
        AdConfigStore.setDayShowCount(context, placement,
                AdConfigStore.getDayShowCount(context, placement) + 1);
    }

    /**
     * Sets the parent activity if needed, records a show for [ad] if it is available,
     * and returns whether the ad is available.
     *
     * @return false if the activity or ad is null, or the ad is not available
     */
    public static boolean tryShow(Activity activity, BaseAd ad) {
        if (activity == null || ad == null) {
            return false;
        }

        if (ad instanceof PangleFullScreenAd) {
            ((PangleFullScreenAd) ad).setActivity(activity);
        }

        // The show is recorded only after availability is checked. An unavailable ad does not
        // count toward the daily cap and does not restart the interval.
        if (!ad.isAvailable()) {
            return false;
        }
        recordShow(activity, ad.getPlacement());

        return true;

    }

    // endregion

    // region Interval check

    private static boolean isIntervalPassed(Context context, String placement) {
        long interval = AdConfigManager.getIntervalTime(context);
        if (interval <= 0) {
            AdLogger.debug(TAG, "\t\t>>Interval= %s", interval);
            return true;
        }
        // A strict comparison. With an interval of 30000 ms and a show at t, the next show is
        // allowed only after t + 30000.
        return System.currentTimeMillis() - lastShowTime > interval;
    }

    // endregion
}
