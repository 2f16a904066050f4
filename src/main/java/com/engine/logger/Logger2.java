package com.engine.logger;

/**
 * The engine side's logger under the name its older callers use: each call goes to
 * {@link EngineLog}.
 */
public class Logger2 {

    public static void log(String tag, String format, Object... args) {
        EngineLog.log(tag, format, args);
    }
}
