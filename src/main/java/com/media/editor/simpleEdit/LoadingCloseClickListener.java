/*
 * Close button handler for the optimizer's loading dialog. It cancels through dealCancel with the
 * held activity, then reports the device level and the time elapsed since the optimizer's
 * startTime, unless isOverSea is true.
 */
package com.media.editor.simpleEdit;

import android.app.Activity;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.DeviceLevelManager;

import java.util.HashMap;

class LoadingCloseClickListener implements View.OnClickListener {
    final LightVideoOptimizer outer;
    final Activity activity;

    LoadingCloseClickListener(LightVideoOptimizer outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        outer.dealCancel(activity);
        // The parameters are built even when the report is then skipped.
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "" + DeviceLevelManager.getInstance().getLevel());
        // Elapsed time is in milliseconds: a startTime 3000 ms before the click gives modify_time
        // "3000".
        params.put("modify_time", "" + (System.currentTimeMillis() - outer.startTime));
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_modify_video_dlg_loading_close", params);
        }
    }
}
