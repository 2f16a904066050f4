/*
 * Moves the split-screen flow to its next step. It first reports an analytics event when a stored
 * watermark timestamp is set and at most 15 whole days old.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.util.PrefHelper;

import java.util.HashMap;

class NextStepClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    NextStepClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        if (!MediaApplication.isOverSea()) {
            long start = ((Long) PrefHelper.getValue(screen.getContext(), "KEY_ACTIVITY_WATERMARK",
                    0L)).longValue();
            long end = System.currentTimeMillis();
            // Counts whole days since the stored time, truncated: 16.9 days gives 16, which fails
            // 15 - distance >= 0. A timestamp a full day or more ahead gives a negative distance
            // and is skipped. A stored 0 means no timestamp.
            int distance = (int) ((end - start) / 1000L / 60 / 60 / 24);
            if (start != 0
                    && 15 - distance >= 0
                    && distance >= 0
                    && screen.getContext() != null) {
                HashMap<String, String> exParams = new HashMap<>();
                exParams.put("type", "splitScreen");
                AnalyticsHelper.reportEventWithParams(screen.getContext(),
                        "qhme_activity_dis_water_next_click", exParams);
            }
        }
        screen.dealNext();
    }
}
