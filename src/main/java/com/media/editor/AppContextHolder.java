/*
 * Keeps one process-wide Application reference in a static field; init logs a fixed message, then
 * stores it, and getApplication hands it back.
 */
package com.media.editor;

import android.app.Application;

import com.engine.logger.Logger2;

/**
 * App Application 语义 Context 持有点。
 */
public class AppContextHolder {

    static Application application;

    public static Application getApplication() {
        // Null until init has been called.
        return application;
    }

    public static void init(Application application) {
        Logger2.log("mtest", "oversea NeedInit.init", new Object[0]);
        AppContextHolder.application = application;
    }
}
