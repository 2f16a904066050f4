/*
 * Keeps in one preference string the platforms published to today: a millisecond timestamp, '#',
 * then comma-separated names. Reading drops the value once its day is not today, and adding runs
 * that read first so a new day starts a fresh list.
 */
package com.media.editor.helper;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.util.PrefHelper;

import java.util.Calendar;

public class PublishPlatformLog {
    public static final String publishPlatformPerDay = "publish_platform_per_day";


    public static String getTodaysPlatforms(Context c) {
        String str = (String) PrefHelper.getValue(c, publishPlatformPerDay, (Object) "");
        // A value without '#' has no timestamp and reads as empty.
        if (TextUtils.isEmpty(str) || !str.contains("#"))
            return "";
        try {
            long timeStamp = Long.parseLong(str.substring(0, str.indexOf("#")));
            Calendar saved = Calendar.getInstance();
            saved.setTimeInMillis(timeStamp);
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            // Year, month and day are compared in the default time zone, e.g. a value stamped
            // 23:59 and read at 00:01 belongs to the day before and is wiped.
            if (saved.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                    saved.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                    saved.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)) {
                return str.substring(str.indexOf("#") + 1, str.length());
            } else {
                PrefHelper.putValue(c, publishPlatformPerDay, "");
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static void addTodaysPlatform(Context c, String port) {
        getTodaysPlatforms(c);
        String str = (String) PrefHelper.getValue(c, publishPlatformPerDay, (Object) "");
        // Commas around both sides make the match exact, e.g. stored a,bc does not contain b; with
        // an empty value indexOf gives -1 and the whole empty string is checked.
        if (("," + str.substring(str.indexOf("#") + 1) + ",").contains("," + port + ",")) return;
        // Only an empty value starts with a new timestamp; otherwise the name is appended and the
        // existing timestamp kept.
        if (str.length() == 0) {
            str = "" + System.currentTimeMillis() + "#" + port;
        } else {
            str = str + "," + port;
        }
        PrefHelper.putValue(c, publishPlatformPerDay, str);
    }
}
