/*
 * Implements ActivityNavigator. openPage starts MainActivity in a new task and passes the content
 * as the "extMessage" extra. Notification intents are forwarded to
 * NotificationReceiver.dispatchNotification, and getTargetClass reports NotificationReceiver.
 * finish and openPageAndFinish do nothing.
 */
package com.media.editor.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.media.editor.MainActivity;
import com.media.editor.NotificationReceiver;
import com.media.editor.core.ActivityNavigator;

/**
 * 功能描述: 跳到的目标activity和通知的接收类
 */


public class ActivityNavigationTarget implements ActivityNavigator {

    @Override
    public void openPage(String content, Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("extMessage", content);
        activity.startActivity(i);
    }

@Override
    public Class<?> getTargetClass() {
        // Reports the receiver class, not MainActivity, which is the class openPage starts.
        return NotificationReceiver.class;
    }


    @Override
    public void startActivityWith(Context context, Intent notificationIntent) {
        NotificationReceiver.dispatchNotification(context, notificationIntent, NotificationReceiver.class);
    }


    @Override
    public void finish() {

    }



@Override
    public void openPageAndFinish(String content, Activity activity) {

    }
}
