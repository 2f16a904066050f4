package common.logger;

/**
 * Logging with format arguments, under the names the older callers use. Each call goes to
 * {@link Logger}.
 */
public class Logger2 {

    public static void log(String tag, String format, Object... args) {
        Logger.log(tag, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Logger.log(tag, format, args);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
