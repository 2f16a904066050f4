/*
 * Forwards touch events on a drag handle to SplitDragView. On ACTION_DOWN it pauses playback,
 * records the raw touch point and lets the view compute its allowed distances. It then stores
 * absolute x and y limits around the touch point and refreshes the views. Move, up and cancel go
 * to onDrag, and other actions are not consumed.
 */
package com.media.editor.simpleEdit.split;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.video.PlayerLayoutControler;

class SplitDragTouchListener implements View.OnTouchListener {
    final SplitDragView view;

    SplitDragTouchListener(SplitDragView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PlayerLayoutControler.getInstance().dealStartPause();
            view.dragOffsetX = event.getRawX();
            view.dragOffsetY = event.getRawY();
            view.checkDragRange();
            // Each limit is the touch position minus the room to the left or top, or plus the room
            // to the right or bottom; a down at x=300 with leftDiffer 100 and rightDiffer 50
            // allows 200 to 350.
            view.startX = (view.dragOffsetX - view.leftDiffer);
            view.maxX = (view.dragOffsetX + view.rightDiffer);
            view.startY = (view.dragOffsetY - view.topDiffer);
            view.maxY = (view.dragOffsetY + view.bottomDiffer);
            Logger2.i("dbg02", "SplitDragView-checkDragRange-portrait_mark->" + view.portrait + "-x_down->" + view.dragOffsetX + "-y_down->" + view.dragOffsetY + "-topMin->" + view.startY + "-bottomMin->" + view.maxY + "-leftMin->" + view.startX + "-rightMin->" + view.maxX);
            view.refreshViews();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.onDrag(v, event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            view.onDrag(v, event);
        } else {
            return false;
        }
        return true;
    }
}
