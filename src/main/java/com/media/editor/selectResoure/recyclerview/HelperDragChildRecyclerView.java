/*
 * RecyclerView that lets an outside callback drag one of its children. It registers itself as its
 * own item touch listener and feeds every event that listener sees to a GestureDetector. On a long
 * press, DragGestureListener sets the package-private dragging flag, and from then on each event
 * the listener receives is passed to onDragTouch. While dragging is set, onInterceptTouchEvent
 * returns true so the list keeps the gesture. Both touch overrides clear the flag on up or cancel.
 */
package com.media.editor.selectResoure.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖拽child的recyclerView
 */
public class HelperDragChildRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {
  /**
   * Set through setHelperDragChildCallBack. While it is null, long presses are not reported and no
   * drag events are forwarded.
   */
  DragChildCallBack dragCallback;
  private GestureDetector gestureDetector;
  /**
   * Package-private so DragGestureListener can set it. It stays true from a long press on a child
   * until the next up or cancel event.
   */
  boolean dragging;

  public interface DragChildCallBack{
    void onItemLongPress(View child,int adapterPosition, MotionEvent e);
    void onDragTouch(MotionEvent event);
  }

  public HelperDragChildRecyclerView(Context context) {
    this(context,null);
  }

  public HelperDragChildRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs,0);
  }

  public HelperDragChildRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Passing the view itself gives the listener direct access to dragCallback and dragging.
    gestureDetector = new GestureDetector(context, new DragGestureListener(HelperDragChildRecyclerView.this));
    // super.onInterceptTouchEvent sends each event to item touch listeners, so this registration
    // is what routes events to the gesture detector.
    addOnItemTouchListener(this);
  }

  public void setHelperDragChildCallBack(DragChildCallBack dragCallback){
    this.dragCallback = dragCallback;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = event.getActionMasked();
    // super runs on every event, even when dragging already forces interception, because it is the
    // call that reaches this view's own item touch hook.
    boolean superResult = super.onInterceptTouchEvent(event);
    boolean intercept = dragging || superResult;
    // The flag is cleared only after intercept has been computed, so the closing up or cancel
    // event is still intercepted.
    if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
      dragging = false;
    }
    return intercept;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    boolean superResult = super.onTouchEvent(e);
    final int action = e.getActionMasked();
    if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
      dragging = false;
    }
    return superResult;
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    gestureDetector.onTouchEvent(e);
    if(dragging&&dragCallback!=null){
      dragCallback.onDragTouch(e);
    }
    // Returning false means this listener never claims the gesture, so scrolling and child clicks
    // keep working until a long press sets dragging.
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {

  }

  /**
   * Required by the item touch listener interface; this listener keeps no state that a disallow
   * request would need to change.
   */
  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }
}
