/*
 * Snackbar action that calls completeUpdate on the owner's update manager, which installs the
 * downloaded update and restarts the app.
 */
package com.media.editor.util;

import android.view.View;

class RestartClickListener implements View.OnClickListener {

    final UpdateHelper owner;

    RestartClickListener(UpdateHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.appUpdateManager.completeUpdate();
    }
}
