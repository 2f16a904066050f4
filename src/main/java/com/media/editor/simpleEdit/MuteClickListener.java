/*
 * Toggles mute on the selected split item and passes the state returned by toggleMute to
 * updateMuteButton. currentItemView must be set.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.badlogic.utils.Logger2;

class MuteClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    MuteClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        Logger2.i("wjw02", "Fragment_SplitScreen-setEvent-muteTv->");
        screen.updateMuteButton(screen.currentItemView.toggleMute());
    }
}
