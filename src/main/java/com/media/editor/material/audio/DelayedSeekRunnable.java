/*
 * Holds a captured keyframe time and, when run, passes it to the owning fragment's keyframe
 * selection through the callback's owner.
 */
package com.media.editor.material.audio;

class DelayedSeekRunnable implements Runnable {
    final long timeMs;
    final MaskFrameCallback owner;

    DelayedSeekRunnable(MaskFrameCallback callback, long time) {
        this.owner = callback;
        this.timeMs = time;
    }

    @Override
    public void run() {
        owner.owner.onKeyframeSelected(this.timeMs, false, true);
    }
}
