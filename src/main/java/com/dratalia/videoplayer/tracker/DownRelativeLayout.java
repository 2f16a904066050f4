/*
 * RelativeLayout that carries an integer index through getIndex and setIndex. Its touch, layout
 * and size overrides only delegate to RelativeLayout, so it behaves like the parent class.
 */
package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DownRelativeLayout extends RelativeLayout {
  public DownRelativeLayout(Context context) {
    super(context);
    init();
  }


  /**
   * Defaults to 0 until setIndex is called; within this class it is read only by getIndex.
   */
  private int index;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public DownRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Both constructors call this; its body is empty, so construction is plain RelativeLayout setup.
   */
  private void init() {

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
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
