/*
 * Decides when to show a recurring prompt from a remote JSON config, keeping its state in
 * KeyValueStore under PREF_KEY. applyConfig stores a newer config version and zeros the counters,
 * and shouldShow reads the limits and counters to decide. recordShown must be called after each
 * display to bump the count and stamp the time that day-based intervals measure from.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoPromoPolicy {
    public static final String PREF_KEY = "vip_auto_pro";
    public static final boolean DEBUG = false;

    /**
     * Empty or unparsable input clears the limits. A parsed object whose version is no higher than
     * the stored one changes nothing, and missing fields read as 0 through optInt.
     */
    public static void applyConfig(Context context, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            resetCounters(context);
            return;
        }

        JSONObject result = null;
        try {
            result = new JSONObject(jsonStr);
        } catch (JSONException je) {
            resetCounters(context);
            return;
        }

        int version = result.optInt("v");
        int vCache = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "v", 0);

        // 只处理版本更新的情况
        if (version > vCache) {
            int interval = result.optInt("interval");
            int unit = result.optInt("unit", 0);
            int total = result.optInt("total");

            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "v", version);
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "interval", interval);
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "unit", unit);
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "total", total);

            //版本更新后重置显示计数，开始时间等记录
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "show", 0);
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "startTimes", 0);
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "time", 0L);
        }
    }

    /**
     * With total at 0, shouldShow returns false at its first check, so prompting stops until a
     * newer config arrives; nothing is written when total is already 0.
     */
    private static void resetCounters(Context context) {
        int total = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "total", 0);
        if (total != 0) {
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "total", 0);
            KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "interval", 0);
        }
    }

    public static boolean shouldShow(Context context, boolean showCome) {
        int show = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "show", 0);
        int total = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "total", 0);
        // A negative total skips this cap entirely; a total of 0 blocks every call, since show is
        // never below 0.
        if (0 <= total && show >= total) {
            return false;
        }

        int interval = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "interval", -1);
        if (interval <= 0) {
            return false;
        }

        // The first display is allowed at once, before any interval applies.
        if (0 == show) {
            return true;
        }

        int unit = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "unit", 0);
        // Unit 0 counts calls made with showCome set: stored startTimes 2 and interval 3 give 3,
        // and 3 % 3 == 0 shows. Without showCome the incremented count is tested but not saved.
        if (0 == unit) {
            int startTimes = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "startTimes", 0);
            startTimes += 1;
            if (showCome) {
                KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "startTimes", startTimes);
            }
            if (0 == startTimes % interval) {
                return true;
            }
        } else if (1 == unit) {
            long time = (Long) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "time", 0L);
            if (isIntervalElapsed(time, interval)) {
                return true;
            }
        }
        return false;
    }

    public static void recordShown(Context context) {
        int show = (Integer) KeyValueStore.getInstance().getValueFrom(context, PREF_KEY, "show", 0);
        show += 1;
        KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "show", show);

        KeyValueStore.getInstance().putValueTo(context, PREF_KEY, "time", System.currentTimeMillis());
    }

    /**
     * Counts calendar-day boundaries rather than elapsed 24-hour spans. Example: last shown on day
     * 365 of a 365-day year and now on day 2 of the next gives 365 + (2 - 365) = 2 days.
     */
    private static boolean isIntervalElapsed(long time, int interval) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        int showDay = c.get(Calendar.DAY_OF_YEAR);
        int showYear = c.get(Calendar.YEAR);

        c.setTimeInMillis(System.currentTimeMillis());
        int curDay = c.get(Calendar.DAY_OF_YEAR);
        int curYear = c.get(Calendar.YEAR);

        if (curDay != showDay || curYear != showYear) {
            int days = 0;
            for (int year = showYear; year < curYear; year++) {
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days += 366;
                } else {
                    days += 365;
                }
            }
            days += (curDay - showDay);

            return days >= interval;
        }

        // Reached only when day and year both match, so the difference is 0.
        return (curDay - showDay) >= interval;
    }
}
