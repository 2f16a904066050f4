package com.media.editor.util;

import android.content.Context;

/**
 * The screen mode the current page asks for (2 while an export runs), kept for the window that
 * shows it.
 */
public class WindowHelper {
    private static volatile int screenMode;

    public static void setScreenMode(Context context, int mode) {
        screenMode = mode;
    }
}
