/*
 * One-shot layout listener that waits until the child's view tree has finished a layout pass. It
 * then unregisters itself and calls updatePixelationPos with the position and index given at
 * construction.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;

class PixelationPosListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleView.BaseChildView childView;
    final float posX;
    final float posY;
    final int pixelationIndex;
    boolean handled;

    PixelationPosListener(SubtitleView.BaseChildView childView, float posX, float posY, int pixelationIndex) {
        this.childView = childView;
        this.posX = posX;
        this.posY = posY;
        this.pixelationIndex = pixelationIndex;
        this.handled = false;
    }

    @Override
    public void onGlobalLayout() {
        // The handled flag limits the update to one call, even if another layout pass is reported
        // before the removal takes effect.
        if (!this.handled) {
            this.handled = true;
            Tools.removeOnGlobalLayoutListener(this.childView.getViewTreeObserver(), this);
            this.childView.updatePixelationPos(this.posX, this.posY, this.pixelationIndex);
            Logger2.i("dbg02", "SubtitleView-updatePixelationPos-OnGlobalLayoutListener-last");
        }
    }
}
