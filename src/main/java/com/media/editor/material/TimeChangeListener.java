/*
 * Relays each time change to the owning fragment's timeListener, doing nothing while none is set.
 */
package com.media.editor.material;

class TimeChangeListener implements FrameSlideFragment.TimeListener {
    final FrameSlideFragment owner;

    TimeChangeListener(FrameSlideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeChanged(long time) {
        if (this.owner.timeListener != null) {
            this.owner.timeListener.onTimeChanged(time);
        }
    }
}
