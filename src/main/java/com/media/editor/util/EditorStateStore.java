package com.media.editor.util;

import android.content.Context;

/**
 * Keeps the editor's last state code in the app's preferences (1 while editing, -1 after leaving).
 */
public class EditorStateStore {
    private static final String PREFS = "editor_state";
    private static final String KEY = "state";

    public static void setState(Context context, int state) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, state).apply();
    }
}
