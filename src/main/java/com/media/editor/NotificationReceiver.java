/*
 * Handles taps on the app's notifications. It cancels the tapped notification, then opens the app
 * and passes the notification's type, open id, url and image url in a "from_notification" bundle.
 * When the editor package is running but not the top task, MainActivity is started directly in a
 * new task. Otherwise, the package's launch intent is used with the reset-task flag.
 * isProcessRunning and getTopPackageName supply the two checks that choose between these paths.
 */
package com.media.editor;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {


    public static void dispatchNotification(Context context, Intent intent, Class cls) {
        int sdkInt = Build.VERSION.SDK_INT;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int id = 0;
        try {
            // "notification_open" doubles as the id of the notification to cancel; 0 means there
            // is nothing to cancel.
            id = intent.getIntExtra("notification_open", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (id != 0) {
            mNotifyManager.cancel(id);
        }

        String topPackage = getTopPackageName(context);
        // Example: with the app in the background and its process alive, this first branch runs.
        // When the app is on top, or when getTopPackageName returns null, the launch-intent branch
        // below runs instead.
        if ((!MediaApplication.getEditorPackage().equals(topPackage)) && isProcessRunning(context, MediaApplication.getEditorPackage())) {
            Intent intent2;
            Bundle bundle = new Bundle();
            int type = 0;
            try {
                // The type defaults to 1 when the extra is missing. If reading the extras throws,
                // type stays 0 and the default case applies, and the bundle keeps only the entries
                // written before the failure.
                type = intent.getIntExtra("notification_type", 1);
                bundle.putInt("notification_type", intent.getIntExtra("notification_type", 0));
                bundle.putInt("notification_open", intent.getIntExtra("notification_open", 0));
                bundle.putString("notification_url", intent.getStringExtra("notification_url"));
                bundle.putString("notification_imgurl", intent.getStringExtra("notification_imgurl"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In every case, including the default, the target is MainActivity.
            switch (type) {
                case 1:
                    intent2 = new Intent(context, MainActivity.class);
                    break;
                case 2:
                    intent2 = new Intent(context, MainActivity.class);
                    break;
                case 3:
                    intent2 = new Intent(context, MainActivity.class);
                    break;
                case 4:
                    intent2 = new Intent(context, MainActivity.class);
                    break;
                case 5:
                    intent2 = new Intent(context, MainActivity.class);
                    break;
                default:
                    intent2 = new Intent(context, MainActivity.class);
                    break;
            }
            intent2.putExtra("from_notification", bundle);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(new Intent[]{intent2});

        } else {
            Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(MediaApplication.getEditorPackage());
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {

                Bundle bundle = new Bundle();
                bundle.putInt("notification_type", intent.getIntExtra("notification_type", 0));
                bundle.putInt("notification_open", intent.getIntExtra("notification_open", 0));
                bundle.putString("notification_url", intent.getStringExtra("notification_url"));
                bundle.putString("notification_imgurl", intent.getStringExtra("notification_imgurl"));
                intent2.putExtra("from_notification", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent2);
        }
    }

    /**
     * Compares each running process's name with processName exactly. It returns false when the
     * ActivityManager or the process list is null.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List processList = am.getRunningAppProcesses();
        if (processList == null) {
            return false;
        }
        for (int i = 0; i < processList.size(); i++) {
            if (((ActivityManager.RunningAppProcessInfo) processList.get(i)).processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only the single top task; when the task list is empty, it returns null.
     */
    public static String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List tasks = activityManager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return null;
        }
        return ((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity.getPackageName();
    }
}
