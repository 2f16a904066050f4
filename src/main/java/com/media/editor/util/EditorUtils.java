package com.media.editor.util;

import android.content.Context;

import com.badlogic.utils.Tools;

/**
 * Editor layout helpers: whether layouts are tinted for debugging (in debuggable builds), and the
 * display's density read once before layout.
 */
public class EditorUtils {
    private static float density = 1f;

    public static boolean isDebugLayout() {
        return Tools.isDebuggable(Tools.getAppContext());
    }

    public static void initDisplay(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
