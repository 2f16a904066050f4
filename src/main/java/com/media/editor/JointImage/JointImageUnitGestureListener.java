/*
 * A gesture callback set that claims down, single-tap-up and fling events and declines scrolls
 * with false. It does nothing on show-press or long press; long presses of a cell start instead
 * from the delayed task that the touch listener posts.
 */
package com.media.editor.JointImage;

import android.view.GestureDetector;
import android.view.MotionEvent;

class JointImageUnitGestureListener implements GestureDetector.OnGestureListener {
    final JointImageUnitMiddleFL unitLayout;

    JointImageUnitGestureListener(JointImageUnitMiddleFL unitLayout) {
        this.unitLayout = unitLayout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }
}
