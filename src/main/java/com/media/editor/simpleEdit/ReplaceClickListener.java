/*
 * Asks the selected split item to replace its media through replaceMedia, and reports the click to
 * analytics when isOverSea() is false. currentItemView must be non-null when clicked.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class ReplaceClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ReplaceClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        Logger2.i("wjw02", "Fragment_SplitScreen-setEvent-replaceTv->");
        screen.currentItemView.replaceMedia();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(screen.context,
                    "qhme_splitscreen_replace_click");
        }
    }
}
