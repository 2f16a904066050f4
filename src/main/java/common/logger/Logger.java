package common.logger;

import com.badlogic.utils.Logger2;

/**
 * Logging by tag: each call goes to the app's one logger, {@link Logger2}, which formats the
 * message with the arguments when there are any.
 */
public class Logger {

    public static void log(String tag, String format, Object... args) {
        Logger2.i(tag, format, args);
    }

    public static void a(String tag, String msg) {
        Logger2.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.e(tag, msg);
    }
}
