/*
 * Handles four auto-scroll message codes for a split slide view. While either edge is being
 * dragged, each code shifts rightMove (codes 0 and 2) or leftMove (codes 1 and 3) by 5. It also
 * moves slideView 5 the opposite way from getFirstVisible. Every handled code logs both offsets
 * and redraws the view, dragging or not. Other codes are ignored.
 */
package com.media.editor.intercept;

import android.os.Handler;
import android.os.Message;

import com.badlogic.utils.Logger2;

class SplitSlideHandlerCallback implements Handler.Callback {
    final SplitSlideView view;

    SplitSlideHandlerCallback(SplitSlideView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (view.draggingLeft || view.draggingRight) {
                    // Example: rightMove 40 becomes 45 while the scroll target becomes
                    // getFirstVisible() minus 5, so the edge and the frames move in opposite
                    // directions by equal steps.
                    view.rightMove = view.rightMove + 5;
                    if (view.slideView != null) {
                        view.slideView.scrollToX(view.slideView.getFirstVisible() - 5);
                    }
                }
                Logger2.d("SplitSlideView", "handleMessage: 0" + view.rightMove + "---" + view.leftMove);
                // Redraws even when no edge is dragged, so a message that arrives after the drag
                // still repaints.
                view.invalidate();
                break;
            case 1:
                if (view.draggingLeft || view.draggingRight) {
                    view.leftMove = view.leftMove - 5;
                    if (view.slideView != null) {
                        view.slideView.scrollToX(view.slideView.getFirstVisible() + 5);
                    }
                }
                Logger2.d("SplitSlideView", "handleMessage: 1" + view.rightMove + "---" + view.leftMove);
                view.invalidate();
                break;
            case 2:
                if (view.draggingLeft || view.draggingRight) {
                    view.rightMove = view.rightMove - 5;
                    if (view.slideView != null) {
                        view.slideView.scrollToX(view.slideView.getFirstVisible() + 5);
                    }
                }
                Logger2.d("SplitSlideView", "handleMessage: 2" + view.rightMove + "---" + view.leftMove);
                view.invalidate();
                break;
            case 3:
                if (view.draggingLeft || view.draggingRight) {
                    view.leftMove = view.leftMove + 5;
                    if (view.slideView != null) {
                        view.slideView.scrollToX(view.slideView.getFirstVisible() - 5);
                    }
                }
                Logger2.d("SplitSlideView", "handleMessage: 3" + view.rightMove + "---" + view.leftMove);
                view.invalidate();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
