package com.badlogic.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * The app's one logger. Calls go to logcat while {@link #mark} is set (errors always); once
 * {@link #init(String, Config)} has named a log file, entries at or above the configured level (all of
 * them when the config is enabled) and every {@link #write(String, String)} are appended to that file,
 * which the crash report packs.
 */
public class Logger2 {
    /** Logging on (set from {@link Tools#isLogEnabled(android.content.Context)} at start). */
    public static boolean mark;
    /** The inverse of {@link #mark}: callers skip building their messages while it is set. */
    public static boolean silent = true;
    /** The same as {@link #silent}, under the name other callers use. */
    public static boolean disabled = true;
    /** Info-level calls are dropped while set. */
    public static boolean infoSilent = true;

    /** The file log's settings. */
    public static class Config {
        public String fileName;
        /** Lowest {@link Log} priority mirrored into the file. */
        public int level = Log.WARN;
        /** Mirror every call into the file, whatever its priority. */
        public boolean enabled;
    }

    private static String logDir;
    private static Config config;
    private static BufferedWriter writer;
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static void setMark(boolean on) {
        mark = on;
        silent = !on;
        disabled = !on;
        infoSilent = !on;
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String msg) {
        print(Log.DEBUG, "Logger2", msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(Object tag, String format, Object... args) {
        print(Log.DEBUG, tagOf(tag), format(format, args), null);
    }

    public static void i(String msg) {
        print(Log.INFO, "Logger2", msg, null);
    }

    /** The message is built only while info logging is on. */
    public static void i(Supplier<String> message) {
        if (!infoSilent || config != null) {
            print(Log.INFO, "Logger2", message.get(), null);
        }
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(Object tag, String format, Object... args) {
        print(Log.INFO, tagOf(tag), format(format, args), null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(Object tag, String format, Object... args) {
        print(Log.WARN, tagOf(tag), format(format, args), null);
    }

    public static void e(String msg) {
        print(Log.ERROR, "Logger2", msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        print(Log.ERROR, tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void e(Object tag, String format, Object... args) {
        print(Log.ERROR, tagOf(tag), format(format, args), null);
    }

    /** Logs the caller's place (class, method and line) at debug level. */
    public static void mark() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        print(Log.DEBUG, "Logger2", stack.length > 1 ? stack[1].toString() : "mark", null);
    }

    /** Sets up the file log: the directory and the file's settings. */
    public static synchronized void init(String dir, Config c) {
        closeWriter();
        logDir = dir;
        config = c;
    }

    public static synchronized void setLogDir(String dir) {
        closeWriter();
        logDir = dir;
    }

    /** The file log, or null while none is set up. */
    public static synchronized File getLogFile() {
        if (logDir == null || config == null || config.fileName == null) {
            return null;
        }
        return new File(logDir, config.fileName);
    }

    /** Appends an entry to the file log (and logs it at info level). */
    public static void write(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
        Config c = config;
        if (c != null && !c.enabled && Log.INFO < c.level) {
            append(Log.INFO, tag, msg, null);
        }
    }

    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                Log.e("Logger2", "flush", e);
            }
        }
    }

    /** Empties the file log. */
    public static synchronized void clearLogFile() {
        closeWriter();
        File file = getLogFile();
        if (file != null && file.exists()) {
            try {
                new FileWriter(file, false).close();
            } catch (IOException e) {
                Log.e("Logger2", "clearLogFile", e);
            }
        }
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        if (tag == null) {
            tag = "Logger2";
        }
        if (msg == null) {
            msg = "null";
        }
        boolean on = priority >= Log.ERROR || (priority == Log.INFO ? !infoSilent : !silent);
        if (on) {
            if (tr != null) {
                Log.println(priority, tag, msg + '\n' + Log.getStackTraceString(tr));
            } else {
                Log.println(priority, tag, msg);
            }
        }
        Config c = config;
        if (c != null && (c.enabled || priority >= c.level)) {
            append(priority, tag, msg, tr);
        }
    }

    private static synchronized void append(int priority, String tag, String msg, Throwable tr) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        try {
            if (writer == null) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                writer = new BufferedWriter(new FileWriter(file, true));
            }
            writer.write(TIME.format(new Date()) + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - 2))) + "/" + tag + ": " + msg);
            writer.newLine();
            if (tr != null) {
                writer.write(Log.getStackTraceString(tr));
                writer.newLine();
            }
            if (priority >= Log.ERROR) {
                writer.flush();
            }
        } catch (IOException e) {
            Log.e("Logger2", "append", e);
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is gone; the next entry reopens it
            }
            writer = null;
        }
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag == null ? null : tag.getClass().getSimpleName();
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
