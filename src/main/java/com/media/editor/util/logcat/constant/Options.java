package com.media.editor.util.logcat.constant;

/**
 * Logcat modes: dump the buffer and exit.
 */
public enum Options {
    DUMP("-d");

    public final String flag;

    Options(String flag) {
        this.flag = flag;
    }
}
