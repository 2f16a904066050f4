/*
 * Scrolls the host's scroll view to the audio's play offset, converted from milliseconds to
 * pixels.
 */
package com.media.editor.simpleEdit.split;

class DelayedPlayOffsetScrollRunnable implements Runnable {
    final SplitMusicFragment host;
    DelayedPlayOffsetScrollRunnable(SplitMusicFragment host) {
        this.host = host;
    }
    @Override
    public void run() {
        // host.audioBean must be non-null when this runs.
        long x =host.slideView.getDataController().durationToPixels(host.audioBean.getPlayOffsetTime());
        host.scrollView.scrollTo((int) x, 0);
    }
}
