/*
 * Listens for install-state changes and is registered by AppUpdateInfoListener. When the flexible
 * download reaches DOWNLOADED, it shows the owner's restart snackbar and unregisters itself, so
 * later state updates no longer reach it.
 */
package com.media.editor.util;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

class InstallStateListener implements InstallStateUpdatedListener {

    final UpdateHelper owner;

    InstallStateListener(UpdateHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            this.owner.showRestartSnackbar(this.owner.activity);
            owner.appUpdateManager.unregisterListener(owner.installStateListener);
        }
    }
}
