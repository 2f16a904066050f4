/*
 * Waits until a split cell's views are laid out, then runs updateAll once and unregisters itself.
 * Every layout pass is logged. The work is skipped until the sticker is set and the frame,
 * reference and edit views all exist with non-zero height.
 */
package com.media.editor.simpleEdit;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;

class SplitSingleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PipSplitView data;
    /**
     * Set before updateAll, so any later layout pass, including one caused by that update before
     * removal, returns early.
     */
    boolean applied;

    SplitSingleLayoutListener(PipSplitView data) {
        this.data = data;
        applied = false;
    }

    @Override public void onGlobalLayout() {
        Logger2.i("wjw02", "SplitSingleData-setExchangeSetting-01--parentView.getWidth()->"
                + data.frameView.getWidth() + "-parentView.getHeight()->" + data.frameView.getHeight());
        if (applied) {
            return;
        }
        if (data.sticker == null || data.frameView == null
                || data.frameView.getHeight() == 0) {
            return;
        }
        if (data.referenceView == null || data.referenceView.getHeight() == 0) {
            return;
        }
        if (data.editImage == null || data.editImage.getHeight() == 0) {
            return;
        }
        Logger2.i("wjw02", "SplitSingleData-setExchangeSetting-in--parentView.getWidth()->"
                + data.frameView.getWidth() + "-parentView.getHeight()->" + data.frameView.getHeight()
                + "-playView.getHeight()->" + data.referenceView.getHeight()
                + "-editView.getHeight()->" + data.editImage.getHeight());
        applied = true;

        data.updateAll();

        Tools.removeOnGlobalLayoutListener(data.frameView.getViewTreeObserver(), this);
    }
}
