package com.engine.logger;

import com.badlogic.utils.Logger2;

/**
 * The engine side's log: its directory and its entries are those of the app's one logger,
 * {@link Logger2}.
 */
public class EngineLog {

    public static void setLogDir(String dir) {
        Logger2.setLogDir(dir);
    }

    public static void log(String tag, String format, Object... args) {
        Logger2.i(tag, format, args);
    }
}
