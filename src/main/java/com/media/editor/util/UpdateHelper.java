/*
 * Single shared entry point for flexible in-app updates through Play Core. checkForUpdate stores
 * the activity, creates an AppUpdateManager and asks for update info, and AppUpdateInfoListener
 * handles the answer. The listener classes read and use this object's package-private fields. The
 * snackbar built here lets the user finish a downloaded update. Each call replaces the stored
 * activity and manager, so the listeners always act on the most recent activity.
 */
package com.media.editor.util;

import android.app.Activity;
import android.graphics.Color;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.media.editor.R;

public class UpdateHelper {

    private static final String LOG_KEY = "update_utils_log_key";
    public final static int REQUEST_CODE = 3;

    Activity activity;
    AppUpdateManager appUpdateManager;
    /**
     * One listener object is kept so the same instance can be registered and later unregistered.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateListener(this);
    private static UpdateHelper instance;

    final void showRestartSnackbar(Activity activity) {

        try {
            // Expects a view with id rootView in the activity. Any exception, such as from a
            // missing view, is printed and no snackbar is shown.
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.rootView), AssetUtils.getString(R.string.an_update_has_just_been_downloaded), Snackbar.LENGTH_LONG);
            snackbar.setAction(AssetUtils.getString(R.string.restart),new RestartClickListener(this));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the single instance lazily under a lock on the class.
     */
    public static UpdateHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateHelper.class) {
                if (instance == null) {
                    instance = new UpdateHelper();
                }
            }
        }
        return instance;
    }

    public void checkForUpdate(Activity activity) {
        this.activity = activity;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateInfoListener(this));
    }
}
