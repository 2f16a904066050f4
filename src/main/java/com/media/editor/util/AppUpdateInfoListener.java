/*
 * Reacts to the result of a Play Core update-info query that UpdateHelper.checkForUpdate starts,
 * and decides what the user sees. It starts the flexible update flow in two cases: when an update
 * is available and the flexible type is allowed, or when an update this app started earlier is
 * still in progress. The flow starts at most once per installed version code, and a preference
 * flag records that it did. When a download has already finished, it shows the owner's restart
 * snackbar instead. Every piece of state it uses (activity, update manager, install listener)
 * lives on the owner.
 */
package com.media.editor.util;

import co.talmevel.lib.ad.util.AdLogger;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.media.editor.MediaApplication;

class AppUpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {

    /**
     * Holder of the shared update state; checkForUpdate sets its activity and appUpdateManager
     * before it attaches this listener, so both are set when onSuccess runs.
     */
    final UpdateHelper owner;

    AppUpdateInfoListener(UpdateHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        AdLogger.debug("update_utils_log_key", "appUpdateInfo.updateAvailability : " + appUpdateInfo.updateAvailability(), new Object[0]);
        // The type constant 0 stands for the flexible update type and 1 for the immediate one, as
        // the log labels show.
        AdLogger.debug("update_utils_log_key", "appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) : " + appUpdateInfo.isUpdateTypeAllowed(0), new Object[0]);
        AdLogger.debug("update_utils_log_key", "appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) : " + appUpdateInfo.isUpdateTypeAllowed(1), new Object[0]);
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(0 /* FLEXIBLE */)) {
            // The key is the current version code followed by "_update"; for version code 57 it is
            // "57_update". Once the flag is true, no prompt appears until the version code
            // changes.
            Boolean isClosed = (Boolean) PrefHelper.getValue(this.owner.activity, DeviceInfo.getVersionCode(MediaApplication.getAppContext()) + "_update", false);
            if (isClosed) {
                return;
            }
            try {
                // The flow is started with UpdateHelper.REQUEST_CODE, so its result reaches the
                // activity's onActivityResult with request code 3.
                this.owner.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0 /* FLEXIBLE */, this.owner.activity, UpdateHelper.REQUEST_CODE);
                // The install listener is registered only after the flow has started, so a later
                // DOWNLOADED state shows the restart snackbar. If startUpdateFlowForResult throws,
                // the flag is not written and the next check prompts again.
                this.owner.appUpdateManager.registerListener(this.owner.installStateListener);
                PrefHelper.putValue(this.owner.activity, DeviceInfo.getVersionCode(MediaApplication.getAppContext()) + "_update", true);
                EventLogger.logEvent(this.owner.activity, "ve_all_update_show");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            this.owner.showRestartSnackbar(this.owner.activity);
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            Boolean isClosed = (Boolean) PrefHelper.getValue(this.owner.activity, DeviceInfo.getVersionCode(MediaApplication.getAppContext()) + "_update", false);
            if (isClosed) {
                return;
            }
            try {
                this.owner.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0 /* FLEXIBLE */, this.owner.activity, UpdateHelper.REQUEST_CODE);
                this.owner.appUpdateManager.registerListener(this.owner.installStateListener);
                PrefHelper.putValue(this.owner.activity, DeviceInfo.getVersionCode(MediaApplication.getAppContext()) + "_update", true);
                EventLogger.logEvent(this.owner.activity, "ve_all_update_show");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
