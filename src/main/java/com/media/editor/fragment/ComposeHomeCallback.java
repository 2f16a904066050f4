/*
 * Sends an analytics event when the compose screen's home action fires. It picks the finished
 * event when owner.state equals 1 and the in-progress event otherwise. Overseas builds send
 * nothing, and back and dismiss are ignored.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.NavigationHelper;

// Reports the home action of the compose screen
class ComposeHomeCallback implements NavigationHelper.OnNavigateListener {
    final ComposeFragment owner;

    ComposeHomeCallback(ComposeFragment owner) { this.owner = owner; }

    @Override public void onHome() {
        int state = owner.state;
        boolean success = state == 1;
        if (!MediaApplication.isOverSea()) {
            String event = success ? "QEdit_compose_ed_home" : "QEdit_compose_ing_home";
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), event);
        }
    }

    @Override public void onBack() { /* no-op */ }
    @Override public void onDismiss() { /* no-op */ }
}
