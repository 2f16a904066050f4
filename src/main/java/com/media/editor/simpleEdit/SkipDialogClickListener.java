/*
 * Skip button handler for a LightVideoOptimizer dialog. It hands the original media list straight
 * to the optimizer's callback, closes the dialog, and reports a skip event with the device level
 * unless isOverSea is true.
 */
package com.media.editor.simpleEdit;

import android.app.Dialog;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.DeviceLevelManager;

import java.util.HashMap;
import java.util.List;

class SkipDialogClickListener implements View.OnClickListener {
    final LightVideoOptimizer outer;
    final List list;
    final Dialog dialog;

    SkipDialogClickListener(LightVideoOptimizer outer, List list, Dialog dialog) {
        this.outer = outer;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, the list goes nowhere, but the dialog still closes and the event
        // is still sent.
        if (outer.callback != null) {
            outer.callback.onSelected(list);
        }
        dialog.dismiss();
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("level", "" + DeviceLevelManager.getInstance().getLevel());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_modify_video_dlg_skip", params);
        }
    }
}
