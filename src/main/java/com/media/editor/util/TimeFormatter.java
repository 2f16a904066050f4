/*
 * Turns millisecond values into display strings in several layouts, plus two helpers that format
 * wall-clock dates with fixed US-locale patterns. Every duration method splits the value the same
 * way into whole hours, whole minutes and the milliseconds left within the minute. The methods
 * then differ only in rounding and layout: formatHourMinSec and formatDuration round to whole
 * seconds and carry into minutes and hours, while the rest print truncated or fractional seconds.
 * Most return a fixed string for zero or negative input.
 */
package com.media.editor.util;

import android.text.TextUtils;

import com.media.editor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * Boxes the int and reuses formatDuration, so 0 gives 00:00 rather than an empty string.
     */
    public static String formatDurationMillis(int millis) {
        return formatDuration(Long.valueOf(millis));
    }

    /**
     * Worked example: 61,600 ms splits into 1 minute and 1,600 ms, and the 600 ms remainder rounds
     * the second up to 2. The result is 1 minute then 2 seconds with the localized unit strings.
     * Exactly 500 ms does not round up, and a carry such as 59,600 ms becomes 1 minute and 0
     * seconds.
     */
    public static String formatHourMinSec(long time) {
        String hourStr;
        String minStr;
        String secondStr;
        if (time <= 0) return "";
        Date mDate = new Date(time);
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数
        long mSecond = mMinMod / (1 * 1000);//再算秒
        long mSecondMode = mMinMod % 1000;
        if (mSecondMode > 500) {//四舍五入
            mSecond = mSecond + 1;
        } else if (mSecond == 0 && mSecondMode != 0) {//0秒不显示
            // For example, 300 ms gives 1 second rather than an empty string.
            mSecond = 1;
        }
        if (mSecond == 60) {
            mSecond = 0;
            mMin = mMin + 1;
        }
        if (mMin == 60) {
            mMin = 0;
            mHour = mHour + 1;
        }
        String minString = mMin == 0 ? "" : mMin + AssetUtils.getString(R.string.minute);
        String secondString = mSecond == 0 ? "" : mSecond + AssetUtils.getString(R.string.second);

        if (mHour == 0) {
            hourStr = "";
        } else {
            hourStr = mHour + AssetUtils.getString(R.string.hour);
        }
        if (mMin == 0) {
            minStr = "";
        } else {
            minStr = minString;
        }
        if (mSecond == 0) {
            secondStr = "";
        } else {
            secondStr = secondString;
        }

        // Zero parts are left out, so 3,600,000 ms yields only the hour part.
        return hourStr + minStr + secondStr;
    }

    /**
     * 秒数部分保留两位小数, 不足10秒前面补0(23.3秒 = 23.30  1.03秒 = 01.03)
     */
    public static String formatSecondsTwoDecimal(long time) {
        // Hours and minutes are computed but dropped, so 83,300 ms gives 23.30 just as 23,300 ms
        // does.
        if (time <= 0) return "";
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数

        float second = ((float) mMinMod / (float) 1000);

        String timeStr = String.format(Locale.US, "%.2f", second);
        if (second < 10) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }

    /**
     * Seconds are truncated, minutes are never padded, and hours appear only when nonzero, padded
     * to two digits; for example, 65,900 ms gives 1:05.
     */
    public static String formatClock(long time) {
        if (time <= 0) return "0:00";
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数
        long mSecond = (long) (mMinMod / (float) 1000);//再算秒

        String hourString = mHour == 0 ? "" : ((mHour < 10 ? ("0" + mHour) : mHour)
                + ":");

        String minString = (mMin < 10 ? ("" + mMin) : mMin) + ":";

        String secondString = mSecond < 10 ? ("0" + mSecond) : mSecond + "";

        return hourString + minString + secondString;
    }

    /**
     * Minutes carry an apostrophe and seconds two decimals with a double quote, so 75,250 ms gives
     * 1'15.25"; hours use the localized hour string.
     */
    public static String formatDurationQuote(long time) {
        if (time <= 0) return "";
        Date mDate = new Date(time);
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数

        float second = 0;
        second = ((float) mMinMod / (float) 1000);

        String timeStr = String.format(Locale.US, "%.2f\"", second);

        String minString = mMin == 0 ? "" : mMin + "'";
        String secondString = timeStr;

        String hourString = mHour == 0 ? "" : mHour + AssetUtils.getString(R.string.hour);

        return hourString + minString + secondString;
    }

    /**
     * Seconds keep three decimals without padding, and zero minutes print as 00, so 5,123 ms gives
     * 00:5.123.
     */
    public static String formatTimeThreeDecimal(long time) {
        if (time <= 0) return "";
        Date mDate = new Date(time);
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数

        float second = 0;
        second = ((float) mMinMod / (float) 1000);

        String timeStr = String.format(Locale.US, "%.3f", second);

        String minString = mMin == 0 ? "00:" : mMin + ":";
        String secondString = timeStr;

        String hourString = mHour == 0 ? "" : mHour + ":";

        return hourString + minString + secondString;
    }

    /**
     * Always three two-digit fields with truncated seconds: 3,725,000 ms gives 01:02:05.
     */
    public static String formatClockPadded(long time) {
        if (time <= 0) return "";
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数
        long mSecond = (long) (mMinMod / (float) 1000);//再算秒

        String hourString = mHour < 10 ? ("0" + mHour + ":") : (mHour + ":");

        String minString = mMin < 10 ? ("0" + mMin + ":") : (mMin + ":");

        String secondString = mSecond < 10 ? ("0" + mSecond) : mSecond + "";

        return hourString + minString + secondString;
    }

    /**
     * Only the seconds within the current minute are shown, so 61,500 ms gives 1.5s.
     */
    public static String formatSecondsOneDecimal(long time) {
        if (time <= 0) return "";
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数

        float second = 0;
        second = ((float) mMinMod / (float) 1000);

        String timeStr = String.format(Locale.US, "%.1f", second);
        return timeStr + "s";
    }

    /**
     * Non-positive input and anything under 0.1 s show as 0.1s, for example 40 ms. This format
     * call uses the default locale, so the decimal separator follows the device.
     */
    public static String formatSecondsMin(long time) {
        if (time <= 0) return "0.1s";
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数

        float second = 0;
        second = ((float) mMinMod / (float) 1000);
        if (second < 0.1)
            second = (float) 0.1;
        String timeStr = String.format("%.1f", second);
        return timeStr + "s";
    }

    public static String formatTimecode(long time) {
        // Only exactly zero takes the fixed string; negative values go through the arithmetic.
        if (time == 0) return "00:00.00";
        Date mDate = new Date(time);
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        String hourStr = mHour < 10 ? "0" + mHour : "" + mHour;
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        String minStr = mMin < 10 ? "0" + mMin : "" + mMin;
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数

        float second = 0;
        second = ((float) mMinMod / (float) 1000);

        String timeStr = String.format(Locale.US, "%.2f", second);
        // A formatted seconds value of at most four characters has a single integer digit, so 5.25
        // becomes 05.25 while 12.50 stays; 65,250 ms gives 01:05.25.
        if (timeStr.length() <= 4) {
            timeStr = "0" + timeStr;
        }

        String minString = mMin == 0 ? "00:" : minStr + ":";
        String secondString = timeStr;

        String hourString = mHour == 0 ? "" : hourStr + ":";

        return hourString + minString + secondString;
    }

    /**
     * Minutes are always two digits and hours unpadded, so 65,250 ms gives 01:05.25 and 3,665,250
     * ms gives 1:01:05.25.
     */
    public static String formatMinutesSeconds(long time) {
        if (time <= 0) return "";
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数

        float second = 0;
        second = ((float) mMinMod / (float) 1000);

        String timeStr = String.format(Locale.US, "%.2f", second);
        if (second < 10) {
            timeStr = "0" + timeStr;
        }

        String minString = mMin < 10 ? ("0" + mMin + ":") : mMin + ":";
        String secondString = timeStr;

        String hourString = mHour == 0 ? "" : mHour + ":";

        return hourString + minString + secondString;
    }

    /**
     * Null gives an empty string. Rounding matches formatHourMinSec, and the two carries can
     * chain: 3,599,600 ms rounds 59.6 s up to 60, which carries into 60 minutes and then into the
     * hour, giving 01:00:00.
     */
    public static String formatDuration(Long time) {
        if (time == null) return "";
        long mHour = time / (60 * 60 * 1000);//先算总小时数
        long mHourMod = time - mHour * 60 * 60 * 1000;
        long mMin = (mHourMod / (60 * 1000));//再算分钟
        long mMinMod = (mHourMod - mMin * 60 * 1000);//剩余毫秒数
        long mSecond = mMinMod / (1 * 1000);//再算秒
        long mSecondMode = mMinMod % 1000;
        if (mSecondMode > 500) {//四舍五入
            mSecond = mSecond + 1;
        } else if (mSecond == 0 && mSecondMode != 0) {//0秒不显示
            mSecond = 1;
        }
        if (mSecond == 60) {
            mSecond = 0;
            mMin = mMin + 1;
        }
        if (mMin == 60) {
            mMin = 0;
            mHour = mHour + 1;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(mHour == 0 ? "" : (mHour < 10 ? ("0" + mHour) : mHour) + ":");
        builder.append((mMin == 0 ? "00" : (mMin < 10 ? ("0" + mMin) : mMin)) + ":");
        builder.append(mSecond == 0 ? "00" : (mSecond < 10 ? ("0" + mSecond) : mSecond) + "");
        return builder.toString();
    }

    /**
     * Takes whole seconds as text and scales them to milliseconds, so 90 gives 01:30; null, empty
     * or non-numeric input gives 00:00.
     */
    public static String formatSecondsString(String time) {
        if (TextUtils.isEmpty(time)) return "00:00";

        try {
            return formatDuration(Long.parseLong(time) * 1000);
        } catch (Exception e) {
            return "00:00";
        }
    }

    public static String currentDateTime() {
        SimpleDateFormat formatter;
        Date curDate;
        String str = "";
        try {
            // 获取当前时间
            curDate = new Date();
            // A new SimpleDateFormat is made per call, since instances are not thread-safe and so
            // are not shared across callers.
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            str = formatter.format(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String formatFileDateTime(long fileDate) {
        SimpleDateFormat formatter;
        String str = "";
        try {
            // The long is boxed and accepted by DateFormat.format(Object) as epoch milliseconds,
            // then rendered in the default time zone without seconds.
            formatter = new SimpleDateFormat("yyyyMMdd-HH:mm", Locale.US);
            str = formatter.format(fileDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }
}
