/*
 * When isOverSea() is false, reports a click on tab position 1 as the scale-frame tab event.
 * Position 0 and other positions do nothing, and no tab switching happens here.
 */
package com.media.editor.simpleEdit;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabSelectedListener implements SmartTabLayout.OnTabClickListener {
    final Fragment_SplitScreen screen;

    TabSelectedListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onTabClicked(int position) {
        if (position == 0) {
        } else if (position == 1) {
            if (!MediaApplication.isOverSea())
                AnalyticsHelper.reportEvent(screen.context, "qhme_splitscreen_scaleframe_tab_click");
        }
    }
}
