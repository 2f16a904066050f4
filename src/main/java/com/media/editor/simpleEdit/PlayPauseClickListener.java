/*
 * Turns on audio playback, clears the item selection and takes every active item out of front-edit
 * mode. It then has the split layout update its children before toggling playback.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    PlayPauseClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.setAudioPlayback(true);
        screen.clearItemSelection();
        for (int i = 0; i < screen.activeItemViews.size(); i++) {
            screen.activeItemViews.get(i).setFrontEditPic(false, "playPauseView");
        }
        screen.splitFrameLayout.updateChildLayout();
        screen.togglePlay();
    }
}
