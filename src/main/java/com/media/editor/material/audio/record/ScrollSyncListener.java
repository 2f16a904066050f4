/*
 * On each scroll it redraws the waveform and background, then passes setPosition scrollX × 40 /
 * spacePx plus maxDurationMs, cut to a long: scrollX 100 and spacePx 10 give 400 plus
 * maxDurationMs.
 */
package com.media.editor.material.audio.record;

class ScrollSyncListener implements RecordHorizontalScrollView.ScrollChangedListener {
    final RecordFragment fragment;

    ScrollSyncListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        this.fragment.waveView.update();
        this.fragment.waveBg.invalidate();
        long curPosition = (long) (this.fragment.scrollView.getScrollX() * 40.0f / RecordFragment.spacePx)
                + this.fragment.maxDurationMs;
        this.fragment.setPosition(curPosition);
    }
}
