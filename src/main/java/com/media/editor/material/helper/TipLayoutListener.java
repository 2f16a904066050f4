/*
 * One-shot global-layout callback. It unregisters itself before doing anything, then sets the
 * owner's thumbOffset to 16 dp in pixels plus the seek bar's x, and repositions the thumb.
 */
package com.media.editor.material.helper;

import android.view.ViewTreeObserver;

import com.media.editor.MediaApplication;
import com.media.editor.util.ScreenUtils;

class TipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SeekBarHelper owner;

    TipLayoutListener(SeekBarHelper outer) {
        this.owner = outer;
    }

    public void onGlobalLayout() {
        owner.seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int dp16 = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16f);
        float seekbarX = owner.seekBar.getX();
        // For example, if 16 dp is 48 px and the seek bar sits at x 20, the offset is 68.
        owner.thumbOffset = dp16 + (int) seekbarX;

        owner.updateThumbPosition();
    }
}
