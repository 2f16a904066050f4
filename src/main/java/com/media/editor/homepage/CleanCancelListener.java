/*
 * Click handler for the clean dialog's cancel button on the settings page: it reports the cancel
 * event with the fragment's context, then dismisses mCleanDialog.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;

final class CleanCancelListener implements View.OnClickListener {
    final SettingFragment settings;

    CleanCancelListener(SettingFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        AnalyticsHelper.reportEvent(settings.getContext(), "qhme_setting_click_clean_cancel");
        settings.mCleanDialog.dismiss();
    }
}
