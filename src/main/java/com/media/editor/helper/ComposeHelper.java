/*
 * Stores the context it is built with and the navigation listener last set; each setCallback call
 * replaces the previous listener.
 */
package com.media.editor.helper;

import android.content.Context;

/**
 * Holds the export page's navigation callback.
 */
public class ComposeHelper {
    private final Context context;
    private NavigationHelper.OnNavigateListener callback;

    public ComposeHelper(Context context) {
        this.context = context;
    }

    public void setCallback(NavigationHelper.OnNavigateListener callback) {
        this.callback = callback;
    }
}
