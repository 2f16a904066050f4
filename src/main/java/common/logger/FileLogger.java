package common.logger;

import com.badlogic.utils.Logger2;

/**
 * The app's file log, kept by the app's one logger, {@link Logger2}: init names the file and its
 * settings, and each call goes to that logger.
 */
public class FileLogger {

    /** The file log's settings: its file name, the lowest level mirrored, and whether all are. */
    public static class Config extends Logger2.Config {
    }

    public static void init(String dir, Config config) {
        Logger2.init(dir, config);
    }

    public static void log(String tag, String format, Object... args) {
        Logger2.i(tag, format, args);
    }

    /** Writes the entry into the file log, whatever the configured level. */
    public static void logInfo(String tag, String msg) {
        Logger2.write(tag, msg);
    }
}
