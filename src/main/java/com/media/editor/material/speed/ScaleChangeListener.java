/*
 * Turns a ruler position into a speed by interpolating between adjacent presets, then refreshes
 * the duration text.
 */
package com.media.editor.material.speed;

import com.media.editor.util.utils;
import com.media.editor.view.scaleview.BaseScaleView;

class ScaleChangeListener implements BaseScaleView.OnScrollTouchListener {
    final SpeedDialogFragment fragment;

    ScaleChangeListener(SpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollTouch(int scrollPosition, boolean userScrolled, int orientation) {
        // For example, 10 ticks per segment and position 25 give segment 2, offset 5, so the speed
        // is halfway between presets 2 and 3, rounded to two decimals. Only user scrolls change
        // speed inside a segment, while the last index snaps to the final preset either way. The
        // text refreshes on every call.
        int pos = fragment.scaleView.getCountPer();
        int idx = scrollPosition / pos;
        int offset = scrollPosition % pos;

        if (idx >= 0 && idx < fragment.speedPresets.length - 1 && userScrolled) {
            fragment.speed = fragment.speedPresets[idx] + (fragment.speedPresets[idx + 1] - fragment.speedPresets[idx]) * (float) offset / pos;
            fragment.speed = utils.roundHalfUp(fragment.speed, 2);
        } else if (idx == fragment.speedPresets.length - 1) {
            fragment.speed = fragment.speedPresets[idx];
        }

        fragment.updateDurationText();
    }

    @Override
    public void onTouchStateChanged(boolean... isTouching) {
    }
}
