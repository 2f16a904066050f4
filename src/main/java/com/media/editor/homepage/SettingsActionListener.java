/*
 * Plain click handler that forwards each click straight to the settings fragment's
 * toggleTestServer, with no throttling.
 */
package com.media.editor.homepage;

import android.view.View;

final class SettingsActionListener implements View.OnClickListener {
    final SettingFragment settings;

    SettingsActionListener(SettingFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.toggleTestServer();
    }
}
