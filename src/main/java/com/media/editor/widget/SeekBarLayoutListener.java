/*
 * One-shot layout listener that finishes SeekBarLayoutView setup: it unregisters itself from the
 * seek bar's observer, caches the thumb bounds, reapplies the stored enabled flag and calls
 * updateProgressPosition.
 */
package com.media.editor.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * seekbar global layout listener<br/>
 */
class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SeekBarLayoutView layoutView;

    SeekBarLayoutListener(SeekBarLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes that happen while the view is not visible are ignored, so the listener
        // stays registered until a pass happens while it is visible.
        if (layoutView.getVisibility() == View.VISIBLE) {
            this.layoutView.seekBar.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);

            layoutView.thumbBounds = layoutView.seekBar.getThumb()
                    .getBounds();//缓存滑块bounds

            layoutView.setSeekBarEnable(layoutView.enabled);

            layoutView.updateProgressPosition();

        }
    }

}
