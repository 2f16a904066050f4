/*
 * Hides the owner's cover view after playback starts, but only while the adapter's current
 * position still equals the position that started playing, so a page swiped away in between keeps
 * its cover.
 */
package com.media.editor.homepage.preview;

import android.view.View;

import common.logger.Logger2;

class HideViewRunnable implements Runnable {
    final PlayerPreparedListener owner;

    HideViewRunnable(PlayerPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger2.log("mtest", " curPos :" + owner.adapter.currentPosition + "  position: " + owner.position, new Object[0]);
        if (owner.view != null && owner.adapter.currentPosition == owner.position) {
            owner.view.setVisibility(View.INVISIBLE);
        }
    }
}
