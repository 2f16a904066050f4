/*
 * Confirm button handler for a LightVideoOptimizer dialog. It closes the dialog, opens the
 * conversion dialog for the held media list on the optimizer's activity, and then reports a
 * confirm event tagged with the device level.
 */
package com.media.editor.simpleEdit;

import android.app.Dialog;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.DeviceLevelManager;

import java.util.HashMap;
import java.util.List;

class ConfirmDialogClickListener implements View.OnClickListener {
    final LightVideoOptimizer outer;
    final Dialog dialog;
    final List list;

    ConfirmDialogClickListener(LightVideoOptimizer outer, Dialog dialog, List list) {
        this.outer = outer;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        outer.showConvertDialog(list, outer.activity);
        // Only the analytics event depends on isOverSea; the conversion dialog opens either way.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("level", "" + DeviceLevelManager.getInstance().getLevel());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_modify_video_dlg_ok", params);
        }
    }
}
