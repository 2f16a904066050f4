/*
 * Turns finger motion into per-move deltas. Each move reports the distance from the previous
 * position, then makes that position the new baseline. After an extra finger is lifted, the next
 * move starts again from zero.
 */
package com.media.editor.JointImage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends incremental finger deltas to movePickColor and consumes every event.
 */
class DragTouchListener implements View.OnTouchListener {
  boolean active;
  float downX;
  float downY;
  final JointImageHelper helper;
  float moveX;
  float moveY;
  boolean pointerLifted;

  DragTouchListener(final JointImageHelper helper) {
    this.helper = helper;
    active = false;
    pointerLifted = false;
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Sets the baseline for the first move delta. For example, a down at (100, 50) followed by
        // a move to (110, 45) sends (10, -5).
        downX = event.getX();
        downY = event.getY();
        pointerLifted = false;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // getX and getY read pointer index 0, which can become a different finger after a lift, so
        // the next move must rebase.
        pointerLifted = true;
        break;
      case MotionEvent.ACTION_MOVE:
        moveX = event.getX();
        moveY = event.getY();
        // after a second finger is lifted, restart from the current position to avoid a jump
        if (pointerLifted) {
          downX = moveX;
          downY = moveY;
          pointerLifted = false;
        }
        float moveDistanceX = moveX - downX;
        float moveDistanceY = moveY - downY;
        // Rebasing on every move makes each delta incremental rather than a total since touch
        // down.
        downX = moveX;
        downY = moveY;
        helper.movePickColor(moveDistanceX, moveDistanceY);
        break;
      case MotionEvent.ACTION_UP:
        break;
      default:
        event.getAction();
        break;
    }
    // Returning true for ACTION_DOWN is what keeps later move events coming to this listener.
    return true;
  }
}
