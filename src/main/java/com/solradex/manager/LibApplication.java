package com.solradex.manager;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Base application of the framework: tells whether the installed build is debuggable and which version it is.
 */
public class LibApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * True for a build installed with android:debuggable set.
     */
    public boolean isDebugMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The versionName of the installed package, or "" when the package manager does not know it.
     */
    public String getVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
