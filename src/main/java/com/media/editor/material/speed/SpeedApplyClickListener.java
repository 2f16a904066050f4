/*
 * Confirm handler for the speed panel. It commits the chosen speed through confirmSpeed and logs
 * an apply event when the speed differs from oldSpeed. It reports an analytics event when
 * MediaApplication.isOverSea() holds. It then removes the panel, hides undo/redo and shows the
 * editor's edit controls again.
 */
package com.media.editor.material.speed;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;
import java.util.Map;

class SpeedApplyClickListener implements View.OnClickListener {
    final SpeedFragment fragment;

    SpeedApplyClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmSpeed();
        try {
            // This is an exact float comparison, so any change counts. The speed is sent as its
            // decimal text, e.g. 1.5 is sent as "1.5".
            if (fragment.oldSpeed != fragment.speedRatio) {
                HashMap<String, String> param = new HashMap<>();
                param.put("action", fragment.speedRatio + "");
                EventLogger.logEvent(fragment.getContext(), "ve_video_speed_apply", param);
            }
        } catch (Exception e) {
            // A logging failure is only printed, so the panel still closes below.
            e.printStackTrace();
        }
        if (fragment.getContext() != null && MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_video_edit_speed_sure");
        }
        if (fragment.fragmentHelper != null) {
            fragment.fragmentHelper.remove();
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
        if (fragment.editorFragment != null) fragment.editorFragment.setEditControlsHidden(false);
    }
}
