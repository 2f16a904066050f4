package com.media.editor.helper;

import android.view.View;

/**
 * When the tip's anchor is laid out, places the tip once the layout pass is over.
 */
class ImageTipAnchorCallback implements View.OnLayoutChangeListener {
    final ImageTipHelper helper;

    ImageTipAnchorCallback(ImageTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.post(new AnchorMeasureRunnable(this));
    }
}
