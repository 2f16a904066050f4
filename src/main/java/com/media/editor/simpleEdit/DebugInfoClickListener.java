/*
 * Debug click handler that logs each PipSplitView in the screen's allItemViews, with its index and
 * its edit image's image alpha, view alpha and current drawable.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.badlogic.utils.Logger2;

class DebugInfoClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    DebugInfoClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Nothing on screen changes; the output goes only to the log.
        for (PipSplitView itemView : screen.allItemViews
        ) {
            Logger2.i("dev02", "190522p-Fragment_SplitScreen-test-index->" + itemView.index + "-getImageAlpha->" + itemView.editImage.getImageAlpha()
                    + "-getAlpha->" + itemView.editImage.getAlpha()
                    + "-getDrawable->" + itemView.editImage.getDrawable());
        }
    }
}
