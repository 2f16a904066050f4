/*
 * Starts a drag on HelperDragChildRecyclerView from a long press. It finds the child under the
 * press and reports that child and its adapter position to the owner's callback. It then sets the
 * owner's dragging flag, so later touches are intercepted and forwarded.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DragGestureListener extends GestureDetector.SimpleOnGestureListener{
  final HelperDragChildRecyclerView owner;

  DragGestureListener(HelperDragChildRecyclerView helperDragChildRecyclerView) {
    super();
    owner = helperDragChildRecyclerView;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    View child = owner.findChildViewUnder(e.getX(), e.getY());
    // If no child is under the point, or no callback is set, dragging stays off and the press has
    // no effect.
    if (child != null && owner.dragCallback!=null) {
      owner.dragCallback.onItemLongPress(child, owner.getChildAdapterPosition(child),e);
      owner.dragging = true;
    }
  }
}
