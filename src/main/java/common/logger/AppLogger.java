package common.logger;

import com.badlogic.utils.Logger2;

/**
 * The app screens' log: each call goes to the app's one logger, {@link Logger2}, which formats the
 * message with the arguments when there are any.
 */
public class AppLogger {

    public static void log(String tag, String format, Object... args) {
        Logger2.i(tag, format, args);
    }
}
