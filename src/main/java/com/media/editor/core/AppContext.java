/*
 * Process-wide singleton holding the Application and an ActivityNavigator; both stay null until
 * their setters run.
 */
package com.media.editor.core;

import android.app.Application;

public class AppContext {
    Application application;

    public static AppContext getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    private AppContext() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and exactly once without locking.
     */
    private static class SingletonHolder {
        private static AppContext INSTANCE = new AppContext();
    }

    public ActivityNavigator navigator = null;

    public void setNavigator(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    public ActivityNavigator getNavigator() {
        return navigator;
    }

}
