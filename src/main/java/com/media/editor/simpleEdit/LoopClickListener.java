/*
 * Toggles looping on the selected split item and shows the new state on the loop button. It
 * applies the state to that item's sticker and reports the click to analytics when isOverSea() is
 * false.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class LoopClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    LoopClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        Logger2.i("wjw02", "Fragment_SplitScreen-setEvent-loopTv->");
        // currentItemView must be non-null when this runs.
        screen.updateLoopEnabled(screen.currentItemView.toggleLoop());
        screen.refreshStickerLoop(screen.currentItemView.sticker);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(screen.context, "qhme_splitscreen_loop_click");
        }
    }
}
