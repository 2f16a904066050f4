/*
 * Moves the host's scroll view horizontally to the pixel position of the audio's play offset on
 * the slide view's timeline.
 */
package com.media.editor.simpleEdit.split;

class PlayOffsetScrollRunnable implements Runnable {
    final SplitMusicFragment host;
    PlayOffsetScrollRunnable(SplitMusicFragment host) {
        this.host = host;
    }
    @Override
    public void run() {
        // Needs host.audioBean set at run time.
        long x = host.slideView.getDataController().durationToPixels(host.audioBean.getPlayOffsetTime());
        host.scrollView.scrollTo((int) x, 0);
    }
}
