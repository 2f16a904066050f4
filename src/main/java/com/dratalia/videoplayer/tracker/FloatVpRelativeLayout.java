/*
 * RelativeLayout that refuses touch handling while disabled. The dispatch, intercept and touch
 * callbacks each return false when isEnabled() is false, so a disabled instance consumes nothing.
 * The super* methods reach RelativeLayout's handlers directly and skip that check. Index is a
 * plain int holder.
 */
package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FloatVpRelativeLayout extends RelativeLayout {
  public FloatVpRelativeLayout(Context context) {
    super(context);
    init();
  }

  /**
   * Lets callers deliver an event to children even while this layout is disabled.
   */
  public boolean superDispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  public boolean superOnInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  public boolean superOnTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  private int index;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public FloatVpRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Returning false before super means a disabled layout offers the event neither to its
    // children nor to onTouchEvent, and the parent treats it as unhandled.
    if (!this.isEnabled()) {
      return false;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!this.isEnabled()) {
      return false;
    }
    return super.onInterceptTouchEvent(ev);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!this.isEnabled()) {
      return false;
    }
    return super.onTouchEvent(event);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w,h, oldw, oldh);
  }
}
