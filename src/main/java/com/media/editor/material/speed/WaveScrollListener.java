/*
 * Turns wave scroll offsets into timeline seeks. For example, scrollX 150 over waveWidth 600 with
 * start 1000 and end 5000 seeks to 1000 + 0.25 * 4000 = 2000.
 */
package com.media.editor.material.speed;

import com.media.editor.material.audio.slow.WaveHorizontalScrollView;

class WaveScrollListener implements WaveHorizontalScrollView.ScrollListener {
    final AudioSpeedDialogFragment fragment;

    WaveScrollListener(AudioSpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int scrollX, boolean fromUser) {
        float per = 1.0f * scrollX / fragment.waveWidth;
        float diff = fragment.endTime - fragment.startTime;
        float offsetTime = per * diff;
        long seekTime = (long) (offsetTime + fragment.startTime);
        if (fragment.editFragment != null) {
            fragment.editFragment.onTimeSeek(seekTime);
        }
    }
}
