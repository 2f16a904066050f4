/*
 * Handles touches on the split editor's control points. On DOWN it snapshots the total-area and
 * marker rectangles in the editor's own coordinates, the touched view's tag and the raw down
 * point. On each MOVE it passes these, with the total raw offset since DOWN, to dealSplitTouch.
 * The first MOVE of a gesture also undims the label and runs firstSplitMoveRunnable. Nothing is
 * handled while splitShow is false, and a second finger drops the gesture until the next DOWN.
 */
package com.media.editor.view;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;

/**
 * 分割编辑控制点的触摸事件
 */
class SplitEditTouchListener implements View.OnTouchListener {
    final VideoSplitEditFL editor;
    /**
     * The raw screen point of the DOWN; it becomes null after a multi-finger touch, which makes
     * later moves do nothing.
     */
    PointF downPoint;
    RectF rangeRect;
    RectF markerRect;
    int tag;
    /**
     * Set on DOWN and cleared on the first MOVE so that the one-off steps run once per gesture.
     */
    boolean dragging;

    SplitEditTouchListener(VideoSplitEditFL layout) {
        editor = layout;
        downPoint = new PointF();
        rangeRect = new RectF();
        markerRect = new RectF();
        dragging = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!editor.splitShow) return false;
        final int pointCount = event.getPointerCount();
        if (pointCount >= 2) {
            downPoint = null;
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;
            editor.playWidth = editor.playSurfaceView.getWidth();
            editor.playHeight = editor.playSurfaceView.getHeight();

            int[] location = new int[2];
            editor.getLocationOnScreen(location);
            int[] total_lt = new int[2];
            editor.pointTotalLt.getLocationOnScreen(total_lt);
            int[] total_rb = new int[2];
            editor.pointTotalRb.getLocationOnScreen(total_rb);
            // Subtracting the editor's screen position from each screen position gives coordinates
            // relative to the editor.
            rangeRect.left = total_lt[0] - location[0];
            rangeRect.top = total_lt[1] - location[1];
            rangeRect.right = total_rb[0] - location[0];
            rangeRect.bottom = total_rb[1] - location[1];
            int[] lt = new int[2];
            editor.pointLt.getLocationOnScreen(lt);
            int[] rb = new int[2];
            editor.pointRb.getLocationOnScreen(rb);
            markerRect.left = lt[0] - location[0];
            markerRect.top = lt[1] - location[1];
            markerRect.right = rb[0] - location[0];
            markerRect.bottom = rb[1] - location[1];

            //tag，根据触点类型来分发滑动动作
            tag = (Integer) v.getTag();
            // A new point is created because a multi-finger touch may have set the old one to
            // null.
            downPoint = new PointF();
            downPoint.set(event.getRawX(), event.getRawY());
            Logger2.i("dev02", "190527v-VideoSplitEditFL-ACTION_DOWN-VideoSplitEditFL.this.getWidth()->" + editor.getWidth() + "-VideoSplitEditFL.this.getHeight()->" + editor.getHeight());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            //抬起或取消时不做处理
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (dragging) {
                    dragging = false;
                    if (editor.videoEditFragment != null) {
                        editor.videoEditFragment.setLabelDimmed(false);
                    }
                    if (editor.firstSplitMoveRunnable != null) {
                        editor.firstSplitMoveRunnable.run();
                    }
                }
                // Offsets are cumulative from DOWN, not per move, and are measured against the
                // rectangles taken at DOWN.
                if (downPoint != null) {
                    float dx = event.getRawX() - downPoint.x;    //down至move触屏之间的Rawx的增量值
                    float dy = event.getRawY() - downPoint.y;   //down至move触屏之间的Rawy的增量值
                    //分发分割线详细的滑动逻辑
                    editor.dealSplitTouch(rangeRect, markerRect, tag, dx, dy);
                }
            } else {
                // Any other action is left unconsumed.
                return false;
            }
        }
        return true;
    }
}
