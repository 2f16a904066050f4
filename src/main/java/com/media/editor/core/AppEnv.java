package com.media.editor.core;

import android.app.Application;

/**
 * What the application tells the lower layers about itself at the very start of onCreate, before its own instance
 * and context are published: the application, its package name and whether it runs the debug behaviour.
 */
public class AppEnv {
    private static Application application;
    private static String packageName;
    private static boolean debug;

    private AppEnv() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
