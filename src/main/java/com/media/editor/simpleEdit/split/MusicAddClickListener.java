/*
 * On click, refreshes trimming for the split screen's current item, calls skipToMusic, and reports
 * an analytics event unless MediaApplication.isOverSea() is true.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class MusicAddClickListener implements View.OnClickListener {
    final SplitMusicFragment host;
    MusicAddClickListener(SplitMusicFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.splitScreen.refreshTrim(host.splitScreen.getCurrentItem());
        host.splitScreen.skipToMusic();

        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(host.getContext(), "qhme_split_screen_music_add_click");
        }

    }
}
