/*
 * Handles the LUT label like the plain LUT listener, but also carries a playback position. When
 * the picker is left, it pauses and seeks the player and timeline to that position, then repeats
 * the same steps 300 ms later through SeekPlayerRunnable.
 */
package com.media.editor.fragment;

import com.media.editor.material.lut.LutSelectListener;
import com.media.editor.video.PlayerLayoutControler;

class LutSeekListener implements LutSelectListener {

    final EditFragment owner;
    /**
     * Time restored on leave, in the units that PlayerLayoutControler.seekTo takes.
     */
    final long position;

    LutSeekListener(EditFragment owner, long position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onLutChecked(String lutName, String lutPath) {
        owner.filterPreviewView.addLutName(lutName, lutPath);
        owner.timeline.refreshAllSlides();
    }

    @Override
    public void onLutRemoved() {
        owner.filterPreviewView.removeLutName();
        owner.timeline.refreshAllSlides();
    }

    @Override
    public void onLutLeave() {
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().seekTo(position);
        owner.timeline.scrollToTime(position);
        owner.handler.postDelayed(new SeekPlayerRunnable(this), 300);
    }
}
