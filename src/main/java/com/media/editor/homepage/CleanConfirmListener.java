/*
 * Click handler for the clean dialog's confirm button: it reports the confirm event, then
 * dismisses mCleanDialog, and does nothing else on this path.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;

final class CleanConfirmListener implements View.OnClickListener {
    final SettingFragment settings;

    CleanConfirmListener(SettingFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        AnalyticsHelper.reportEvent(settings.getContext(), "qhme_setting_click_clean_confirm");
        settings.mCleanDialog.dismiss();
    }
}
