/*
 * Performs one auto-scroll step per message for a DragView held near an edge: what 1001 moves left
 * and 1000 moves right by autoScrollSpeed pixels. Each step scrolls the slide view only while
 * dragging, adds the step to autoScrollX, and offsets the linked drag view and label by
 * -autoScrollX so they stay aligned with the content. When dragging and canAutoScroll() is false,
 * the step stops auto-scroll instead of moving the linked views. Nothing here posts the next
 * message.
 */
package com.media.editor.simpleEdit.split;

import android.os.Handler;
import android.os.Message;

import com.badlogic.utils.Logger2;

class DragHandler extends Handler {

    final DragView dragView;

    DragHandler(DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void handleMessage(Message msg) {
        int x_left = 0;
        switch (msg.what) {
            // 向左滑动
            case 1001:
                x_left = dragView.slideContainer.getSlideView().getFirstVisible() - dragView.autoScrollSpeed;
                Logger2.i("trace02", "DragView-handleMessage-left-x_left->"+x_left);
                Logger2.i("trace02", "Fragment_SplitFrame-test_b-handleMessage-left--x_left->"+x_left);
                // Clamped at 0, e.g. firstVisible 10 with speed 30 gives -20, so the scroll goes
                // to 0.
                x_left = x_left < 0 ? 0 : x_left;
                if(dragView.dragging) {
                    dragView.slideContainer.getSlideView().scrollTo(x_left);
                }
                // autoScrollX changes by the full speed even when the scroll was clamped or
                // skipped.
                dragView.autoScrollX -= dragView.autoScrollSpeed;
                dragView.autoScrolling = true;
                if(dragView.dragging && !dragView.canAutoScroll()) {
                    dragView.stopAutoScroll();
                }else{
                    dragView.linkedDragView.setTranslationX(-dragView.autoScrollX);
                    dragView.linkedLabel.setTranslationX(-dragView.autoScrollX);
                }

                dragView.invalidate();
                break;
            // 向右滑动
            case 1000:
                Logger2.i("trace02", "DragView-handleMessage-right->");
                Logger2.i("trace02", "Fragment_SplitFrame-test_b-handleMessage-right-");
                if(dragView.dragging) {
                    // Smooth-scrolls the parent to autoScrollSpeed px past the current first
                    // visible x.
                    dragView.slideContainer.getSlideView().scrollTo(dragView.slideContainer.getSlideView().getFirstVisible() + dragView.autoScrollSpeed);
                }
                dragView.autoScrollX += dragView.autoScrollSpeed;
                dragView.autoScrolling = true;

                if(dragView.dragging && !dragView.canAutoScroll()) {
                    dragView.stopAutoScroll();
                }else{
                    dragView.linkedDragView.setTranslationX(-dragView.autoScrollX);
                    dragView.linkedLabel.setTranslationX(-dragView.autoScrollX);
                }

                dragView.invalidate();
                break;
            default:
        }
    }
}
