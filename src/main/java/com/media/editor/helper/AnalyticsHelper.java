/*
 * Forwards named analytics events, plain or with a string-to-string parameter map, to StatsFacade;
 * the overloads without a context use the application object from AppContextHolder.
 */
package com.media.editor.helper;

import android.content.Context;

import com.media.editor.AppContextHolder;
import com.media.editor.core.StatsFacade;

import java.util.HashMap;

public class AnalyticsHelper {

    private static ContextActionCallback listener;

    public AnalyticsHelper() {
    }

    public void setListener(ContextActionCallback listener) {
        this.listener = listener;
    }

    /**
     * A null context or a null event id drops the event without logging anything.
     */
    public static void reportEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }

        if (eventId == null) {
            return;
        }

        StatsFacade.logEvent(context, eventId);
    }

    public static void reportEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        if (context == null) {
            return;
        }

        // Only the context and the map are checked here; with a null map nothing is logged, not
        // even the bare event.
        if (params != null) {
            StatsFacade.logEventMap(context, eventId, params);
        }

    }

    public static void reportEvent(String eventId) {
        reportEvent(AppContextHolder.getApplication(), eventId);
    }

    public static void reportEventWithParams(String eventId, HashMap<String, String> params) {
        reportEventWithParams(AppContextHolder.getApplication(), eventId, params);
    }
}
