/*
 * Applies timed updates to a slide sticker view by message code. Codes 1000 and 1001, the two
 * TickerThread posts, scroll 10 px right or left while keeping an active drag in step. Code 1006
 * blocks the view and starts a MessageAnimation on its messageHandler. Code 1004 sets the
 * horizontal scale and can schedule 1010 to unblock. Code 1007 clears the drag flags, and other
 * codes are ignored.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

class SlideStickerHandler extends Handler {
    final BaseSlideStickerView view;

    SlideStickerHandler(BaseSlideStickerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            // Auto-scrolls 10 px right. lastMoveX shifts by the same amount, so the drag offset
            // follows the content. If updateDragItem rejects the move, auto-scrolling ends.
            case 1000:
                this.view.scrollView.smoothScrollTo(this.view.scrollOffset + 10, 0);
                this.view.lastMoveX = this.view.lastMoveX + 10.0F;
                this.view.touchLocked = true;
                if ((this.view.hasActiveDrag) && (!this.view.updateDragItem((int) (this.view.lastMoveX - this.view.touchX), (int) (this.view.lastMoveY - this.view.touchY)))) {
                    this.view.stopAutoScroll();
                }
                this.view.invalidate();
                return;
            // Mirror of 1000: scrolls 10 px left and takes 10 off lastMoveX, so the dragged item
            // moves left with the content.
            case 1001:
                this.view.scrollView.smoothScrollTo(this.view.scrollOffset - 10, 0);
                this.view.lastMoveX = (this.view.lastMoveX - 10.0F);
                this.view.touchLocked = true;
                if ((this.view.hasActiveDrag) && (!this.view.updateDragItem((int) (this.view.lastMoveX - this.view.touchX), (int) (this.view.lastMoveY - this.view.touchY)))) {
                    this.view.stopAutoScroll();
                }
                this.view.invalidate();
                return;
            // arg1 becomes the horizontal scale. arg2 equal to 1 marks the last step: X snaps to
            // the Y scale and 1010 follows 5 ms later to clear isBlocked.
            case 1004: {
                boolean snapBack = message.arg2 == 1;
                this.view.pixelScaleX = message.arg1;
                if (snapBack) {
                    this.view.pixelScaleX = this.view.pixelScaleY;
                    this.view.messageHandler.sendEmptyMessageDelayed(1010, 5L);
                }
                this.view.invalidate();
                return;
            }
            case 1010:
                this.view.isBlocked = false;
                this.view.invalidate();
                return;
            // Blocks the view and starts from an X scale of 0 and a Y scale of -10 before the
            // animation begins.
            case 1006:
                this.view.isBlocked = true;
                this.view.pixelScaleX = 0.0F;
                this.view.pixelScaleY = -10.0F;
                this.view.touchCount = 104;
                this.view.startAnimation(new MessageAnimation(60, 20, this.view.messageHandler));
                return;
            // Clears the drag-end, long-press and active-drag flags so the next touch starts
            // fresh; any running auto-scroll is not stopped here.
            case 1007:
                this.view.isDraggingEnd = false;
                this.view.isDraggingEnd = false;
                this.view.isLongPressDrag = false;
                this.view.hasActiveDrag = false;
                return;
        }
    }
}
