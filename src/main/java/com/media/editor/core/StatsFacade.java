/*
 * Static facade that forwards analytics calls to one pluggable StatsDelegate set with setDelegate.
 * Each logging method does nothing while no delegate is set, and the user id and config getters
 * return an empty string then. Several facade names differ from the delegate method they call, so
 * check the mapping before renaming either side.
 */
package com.media.editor.core;

import android.content.Context;

import com.media.editor.config.AppConfig;

import java.util.HashMap;

public class StatsFacade {
    /**
     * Static and shared by all callers. setDelegate replaces it, and setting null turns forwarding
     * off.
     */
    static StatsDelegate delegate;

    public static void setDelegate(StatsDelegate delegate) {
        StatsFacade.delegate = delegate;
    }

    /**
     * Forwards to logEventLabel, not to the delegate's logEvent.
     */
    public static void logEvent(Context context, String event) {
        if (delegate != null) {
            delegate.logEventLabel(context, event);
        }
    }

    public static void logError(Context context, String event) {
        if (delegate != null) {
            delegate.logError(context, event);
        }
    }

    public static void logPage(Context context, String pageName) {
        if (delegate != null) {
            delegate.logPage(context, pageName);
        }
    }

    /**
     * A page (fragment) comes to the front; the delegate records it as a page view.
     */
    public static void onPageStart(Context context, String pageName) {
        logPage(context, pageName);
    }

    /**
     * A page (fragment) is removed. The delegate records page views only, so nothing is sent.
     */
    public static void onPageEnd(Context context, String pageName) {
    }

    public static void logCount(Context context, String event) {
        if (delegate != null) {
            delegate.logCount(context, event);
        }
    }

    /**
     * Forwards to the delegate's logEvent; logStartEvent is the method that reaches the delegate's
     * logStart.
     */
    public static void logStart(Context context, String event) {
        if (delegate != null) {
            delegate.logEvent(context, event);
        }
    }

    public static void logValue(Context context, String event, int value) {
        if (delegate != null) {
            delegate.logValue(context, event, value);
        }
    }

    public static String getChannel(Context context) {
        // When AppConfig.isDebug is true, this returns AppConfig.baseDir without consulting the
        // delegate, even if one is set.
        return AppConfig.isDebug ? AppConfig.baseDir : delegate != null ? delegate.getChannel(context) : "";
    }


    public static void onPause(Context context) {
        if (delegate != null) {
            delegate.onPause(context);
        }
    }

    public static void onResume(Context context) {
        if (delegate != null) {
            delegate.onResume(context);
        }
    }

    public static void logEventMap(Context context, String appName, HashMap<String, String> map) {
        if (delegate != null) {
            delegate.logEventMap(context, appName, map);
        }
    }

    public static void logEventKv(Context pCtx, String appName, String key) {
        if (delegate != null) {
            delegate.logEventKv(pCtx, appName, key);
        }
    }

    /**
     * Forwards to the delegate's logStart.
     */
    public static void logStartEvent(Context context, String event) {
        if (delegate != null) {
            delegate.logStart(context, event);
        }
    }

    /**
     * Returns an empty string when no delegate is set.
     */
    public static String getUserId(Context context) {
        return delegate != null ? delegate.getUserId(context) : "";
    }

    /**
     * Delegate interface; every call the facade makes lands on one of these methods.
     */
    public interface StatsDelegate {
        void logEventLabel(Context context, String event);

        void logCount(Context context, String event);

        void logEvent(Context context, String event);

        void logValue(Context context, String event, int value);

        void logError(Context context, String event);

        void logPage(Context context, String pageName);

        void onResume(Context context);

        String getUserId(Context context);

        String getChannel(Context context);

        void onPause(Context context);

        void logEventMap(Context context, String logEventName, HashMap<String, String> map);

        void logEventKv(Context pCtx, String logEventName, String key);

        void logStart(Context context, String event);

        String getConfig(String key, String def);
    }


    /**
     * Static stubs that accept a name and a value and do nothing.
     */
    public static class NoopTracker {
        public static void logEventStub(String param, String value) {
        }

        public static void logErrorStub(String param, String value) {
        }
    }

    /**
     * Without a delegate this returns an empty string, not def.
     */
    public static String getConfig(String key, String def) {
        return delegate != null ? delegate.getConfig(key, def) : "";
    }

}
