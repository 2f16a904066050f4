/*
 * Quality menu item handler. It stores the chosen position, marks it selected, closes the menu,
 * pauses and rewinds playback, reports a click unless isOverSea is true, and finally calls
 * doNext(true).
 */
package com.media.editor.simpleEdit;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.util.PrefHelper;

class QualitySelectListener implements QualitySelectAdapter.QualityItemClickListener {
    final Fragment_SplitScreen screen;

    QualitySelectListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(int position, ProjectInfo projectInfo) {
        // The index is saved first, so it persists even if a later step throws.
        PrefHelper.putValue(screen.getContext(), "KEY_CURRENT_QUALITY_SELECT", position);
        screen.qualityAdapter.setSelectedIndex(position);
        screen.hideQualityMenu();
        screen.pausePlayback();
        screen.stopAndRewind();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(screen.context, "qhme_splitscreen_output_click");
        }
        screen.doNext(true);
    }
}
