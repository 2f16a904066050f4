/*
 * Application subclass that publishes itself as a static instance in onCreate and keeps a list of
 * live activities plus one current activity, which GPActivity and GPFragmentActivity update from
 * their lifecycle callbacks. Static helpers look up the current process name and the package name,
 * and isMainProcess compares the two to tell whether code runs in the app's main process.
 */
package com.solradex.framework.enter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.solradex.manager.LibApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GPApplication extends LibApplication {

    /**
     * Set in onCreate; getInstance() returns null before that.
     */
    private static GPApplication instance;

    private Activity activity;

    /**
     * Plain ArrayList created in onCreate; it allows duplicates and is not synchronized.
     */
    private List<Activity> activityList;

    private String channel;

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                // Matches the running process by pid; returns null when the list is empty, missing
                // or has no match.
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static GPApplication getInstance() {
        return instance;
    }

    public static String getPackageName(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Logger2.d("dev02", "MediaApplication-onCreate-packageInfo.packageName->" + packageInfo.packageName);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getProcessNameByPid(Context context, int pid) {
        List runningAppProcessInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        Iterator it = runningAppProcessInfos.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) it.next();
            if (runningAppProcessInfo.pid != pid) continue;
            return runningAppProcessInfo.processName;
        }
        // Unlike getCurProcessName, an unmatched pid yields an empty string here.
        return "";
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public String getChannel() {
        return channel;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public boolean isMainProcess(Context context) {
        try {
            String processName = getProcessNameByPid(context, android.os.Process.myPid());
            // An empty name, like any exception below, counts as the main process.
            if (TextUtils.isEmpty(processName)) {
                return true;
            }
            // The main process carries the package name as its process name, compared here
            // ignoring case; a process such as "pkg:remote" does not match.
            boolean isPackageProcess = context.getPackageName().equalsIgnoreCase(processName);
            if (isPackageProcess) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.activityList = new ArrayList<Activity>();
        instance = this;
    }

    public void removeAcivity(Activity activity) {
        // Removes the first occurrence only; the current activity field is left as is.
        activityList.remove(activity);
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }

}
