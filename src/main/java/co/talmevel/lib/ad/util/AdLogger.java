/*
 * Gates android.util.Log output behind one static minimum level, and each helper checks its own
 * level before formatting and writing. The level starts at Log.ASSERT, so verbose through error
 * output is dropped until setMinLevel or applyMinLevel lowers it. printLog called with ASSERT
 * still writes.
 */
package co.talmevel.lib.ad.util;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * Lightweight logger for the ad module.
 * Messages below the minimum log level are suppressed.
 */
@SuppressLint("SimpleDateFormat")
public class AdLogger {

    /** Minimum log level; messages below this value are suppressed. */
    private static int minLevel = Log.ASSERT;

    /**
     * Android levels run from VERBOSE 2 to ASSERT 7. With minLevel at Log.INFO, info, warn and
     * error pass, while verbose and debug do not.
     */
    public static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    /** Sets the minimum log level to [level]. Messages at lower levels are suppressed. */
    public static void setMinLevel(int level) {
        minLevel = level;
    }

    /**
     * Package-private variant of {@link #setMinLevel(int)}.
     */
    static void applyMinLevel(int level) {
        minLevel = level;
    }

    /**
     * Takes no format arguments, so msg is written exactly as given.
     */
    public static void verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }

    public static void verboseWithException(String tag, String msg, Throwable e) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg, e);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            // Formatting happens only after the level check, so suppressed calls never run
            // String.format.
            Log.d(tag, format(msg, args));
        }
    }

    public static void debugWithException(String tag, Throwable e, String msg,
                                          Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, format(msg, args), e);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void infoWithException(String tag, Throwable e, String msg,
                                         Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, format(msg, args), e);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        // Passes a null throwable, so warn shares the level check and formatting of
        // warnWithException.
        warnWithException(tag, null, msg, args);
    }

    public static void warnWithException(String tag, Throwable e, String msg,
                                         Object... args) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, format(msg, args), e);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, format(msg, args));
        }
    }

    public static void errorWithException(String tag, Throwable e, String msg,
                                          Object... args) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, format(msg, args), e);
        }
    }

    private static String format(String msg, Object... args) {
        // With no arguments, a message containing % is written literally. With arguments, a
        // pattern that does not match them makes String.format throw.
        return args != null && args.length > 0 ? String.format(msg, args) : msg;
    }

    public static void printLog(int level, String tag, String content) {
        if (isLoggable(level)) {
            // The level goes straight to Log.println, so it must be one of the Log priority
            // constants.
            Log.println(level, tag, content);
        }
    }
}
