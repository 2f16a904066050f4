/*
 * Turns grid gestures into actions. A long press or single tap goes to the child whose stored
 * bounds contain the touch-down point, and a scroll moves the offset by the finger's travel since
 * the last event.
 */
package com.alvilix.draggridview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DragGestureListener extends GestureDetector.SimpleOnGestureListener{
    final DragGridView view;

    DragGestureListener(DragGridView view) {
        super();
        this.view = view;

    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // The down point and stored bounds are used because onInterceptTouchEvent keeps touches
        // away from the children.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            DragGridView.GridLayoutParams lp = (DragGridView.GridLayoutParams)child.getLayoutParams();
            if (view.touchStartX > lp.left
                    && view.touchStartX < lp.right
                    && view.touchStartY > lp.top
                    && view.touchStartY < lp.bottom) {
                child.performLongClick();
                view.controller.animateBack(view);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The delta comes from lastTouchX and lastTouchY, not distanceX and distanceY, so these
        // must be updated after each call or the next delta would repeat this one.
        view.controller.scrollContent(
                e2.getX() - view.lastTouchX
                , e2.getY() - view.lastTouchY
                , view.viewPool
                , view
        );
        view.lastTouchX = e2.getX();
        view.lastTouchY = e2.getY();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        for (int i = 0 ; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            DragGridView.GridLayoutParams lp = (DragGridView.GridLayoutParams)child.getLayoutParams();
            if (view.touchStartX > lp.left
                    && view.touchStartX < lp.right
                    && view.touchStartY > lp.top
                    && view.touchStartY < lp.bottom) {
                child.performClick();
            }
        }
        return super.onSingleTapUp(e);
    }
}
