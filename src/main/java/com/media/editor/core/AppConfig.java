/*
 * Static settings holder for the package name, the Application and a debug flag, written by the
 * setters and readable from anywhere. Until set, the package name keeps its preset value, the
 * Application is null and debug is false. Calling a setter again simply overwrites the value.
 */
package com.media.editor.core;

import android.app.Application;

public class AppConfig {
    private static String packageName = "com.qihoo.qeditor";
    private static Application application;
    private static boolean debugEnabled;


    public static String getPackageName() {
        return packageName;
    }


    public static Application getApplication() {
        return application;
    }

    @Deprecated
    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setPackageName(String packageName) {
        AppConfig.packageName = packageName;
    }

    public static void setApplication(Application application) {
        AppConfig.application = application;
    }

    public static void setDebug(boolean debugEnabled) {
        AppConfig.debugEnabled = debugEnabled;
    }
}
