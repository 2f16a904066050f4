/*
 * Selects top tab 1 with the flag true. When isOverSea() is false it also sends the same
 * scale-frame event that TabSelectedListener sends for position 1.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class ScaleFrameTabClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ScaleFrameTabClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.selectTopTab(1, true);
        if (!MediaApplication.isOverSea()) AnalyticsHelper.reportEvent(screen.context, "qhme_splitscreen_scaleframe_tab_click");
    }
}
