/*
 * Returns the display metrics from a context's resources and the window-manager system service,
 * looked up again on each call.
 */
package com.media.editor.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The display's metrics and window manager for a context.
 */
public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static WindowManager getWindowManager(Context context) {
        // getSystemService returns Object, so the result is cast.
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
