/*
 * Drives timed auto-scrolling of a NewStickerSlideView through Android messages. Message 1000
 * scrolls the view's scroll container 10 px right of viewX and 1001 scrolls it 10 px left. Each
 * also moves lastTouchX by the same amount, so the drag offset from downX follows the content as
 * it scrolls. Message 1007 clears the press and drag flags.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final NewStickerSlideView view;

    AutoScrollHandler(NewStickerSlideView newStickerSlideView) {
        this.view = newStickerSlideView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                // Sets frozen and redraws on every tick. While dragging, it feeds handleDragMove
                // the offset from the down point, and a false result ends auto-scroll.
                this.view.scrollView.smoothScrollTo(this.view.viewX + 10, 0);
                this.view.lastTouchX += 10.0F;
                this.view.frozen = true;
                if (this.view.dragging) {
                    if (!this.view.handleDragMove((int) (this.view.lastTouchX - this.view.downX), (int) (this.view.lastTouchY - this.view.downY))) {
                        this.view.stopAutoScroll();
                    }
                }

                this.view.invalidate();
                return;
            case 1001:
                this.view.scrollView.smoothScrollTo(this.view.viewX - 10, 0);
                this.view.lastTouchX -= 10.0F;
                this.view.frozen = true;
                if (this.view.dragging) {
                    if (!this.view.handleDragMove((int) (this.view.lastTouchX - this.view.downX), (int) (this.view.lastTouchY - this.view.downY))) {
                        this.view.stopAutoScroll();
                    }
                }

                this.view.invalidate();
                return;
            // Clears all drag and long-press state, then falls through to the default return.
            case 1007:
                this.view.longPressed = false;
                this.view.dragActive = false;
                this.view.dragRight = false;
                this.view.dragRight = false;
                this.view.longPressed = false;
                this.view.dragging = false;
            default:
                return;
        }
    }
}
