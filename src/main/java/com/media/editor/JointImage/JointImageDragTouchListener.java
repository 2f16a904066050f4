/*
 * Drives edge resizing from a drag handle. Touch-down records the start point and handle direction
 * on the parent layout and collects the edges to move. Each move shifts those edges by the change
 * since the previous event, and a lift or cancel requests a new layout. All drag state lives in
 * fields of the parent layout, which this listener reads and writes.
 */
package com.media.editor.JointImage;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.util.EventLogger;

class JointImageDragTouchListener implements View.OnTouchListener {

    final JointImageParentFL parentLayout;

    JointImageDragTouchListener(JointImageParentFL parentLayout) {
        this.parentLayout = parentLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        JointImageParentFL parent = this.parentLayout;
        // 根据事件的不同类型进行处理
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger2.i("210304p-JointImageParentFL-mDragViewTouchListener-ACTION_DOWN->");

            // A fully transparent handle declines the gesture by returning false.
            if (v.getAlpha() == 0) {
                return false;
            }
            // 记录按下时的坐标
            parent.dragStartX = event.getRawX();
            parent.dragStartY = event.getRawY();
            parent.dragEndX = parent.dragStartX;
            parent.dragEndY = parent.dragStartY;
            // 获取当前拖动手柄的方向
            parent.dragDirection = ((JIDragHandleImage) v).direction;
            // 收集需要拖动的边
            parent.collectDragEdges(parent.selectedView, parent.dragDirection);
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            Logger2.i("210304p-JointImageParentFL-mDragViewTouchListener-ACTION_POINTER_DOWN->");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX, deltaY;
            // Left and right handles move only along x, and the others only along y. The delta is
            // taken in raw screen coordinates from the previous event; for example, dragEndX 300
            // and a move to 310 give deltaX 10, and dragEndX becomes 310.
            if (parent.dragDirection == JointImageParentFL.DragHandleDirection.left || parent.dragDirection == JointImageParentFL.DragHandleDirection.right) {
                float eventX = event.getRawX();
                deltaX = eventX - parent.dragEndX;
                parent.dragEndX = eventX;
                deltaY = 0f;
            } else {
                float eventY = event.getRawY();
                deltaX = 0f;
                deltaY = eventY - parent.dragEndY;
                parent.dragEndY = eventY;
            }
            JointImageParentFL.moveDragEdges(parent, deltaX, deltaY);
            // needsRefresh makes the resize event log once per gesture; a lift or cancel clears
            // it.
            if (!parent.needsRefresh) {
                parent.needsRefresh = true;
                EventLogger.logEvent("ve_collage_layout_resize");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            parent.needsRefresh = false;
            parent.requestLayout();
        }
        // Every event is consumed, including the ones ignored above.
        return true ;
    }
}
