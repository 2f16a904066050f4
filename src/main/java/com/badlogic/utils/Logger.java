package com.badlogic.utils;

/**
 * The start screen's short logger: each call goes to {@link Logger2} at its own level.
 */
public class Logger {

    public static void i(String tag, String msg) {
        Logger2.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }
}
